/*
 * Shows the items of one classify as a grid of three per row, loaded page by page, and, when
 * opType is 1, serves as a picker that adds the tapped item to that classify. onCreate reads
 * opType and the serialized ClassifyModel from the Intent, builds the views and starts an
 * auto-refresh. The refresh and load-more listeners feed getData, which posts a paged request on a
 * worker thread and merges the result into the shared list on the UI thread, advancing pageindex.
 * MyAdapter turns that flat list into rows, and each cell carries its list index as a tag so
 * onClickItem can open, or add, the right item. The owner of the classify gets a menu to add
 * items, edit, share, manage authorization or delete it, and the results of those screens come
 * back through onActivityResult.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own title bar listener, so the bar's back click arrives in onBackClick and its
 * right click in onRightClick. The right view gets its own click listener in onCreate, which opens
 * the owner menu instead.
 */
public class WZTListOfClassifyActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener{
    private MyAdapter adapter;
    private AVLoadingIndicatorView avi;
    /**
     * Flat list of every loaded item, in server order across pages. The adapter reads it three at
     * a time, and cell tags index into it directly, so it must only be changed on the UI thread,
     * followed by notifyDataSetChanged.
     */
    private List<WeiShuInfoDetailModel> list;
    private TopBarView topbar;

    private String title;
    /**
     * Besides the grid's role, this picks the list endpoint in getData, and it decides whether a
     * tap opens the item or adds it to the classify.
     */
    private int opType = 0; //0：查看 1：添加微纸条
    /**
     * Read from the "model" extra. It may be null, and then the title falls back to a fixed text
     * and no dataId is sent. moreMenu and addWZT read it without a null check.
     */
    private ClassifyModel classifyModel = null;
    private Button publish_button;
    private Button search_button;
    private ListView listview;
    private ImageView no_data_img;
    private RefreshLayout mRefreshLayout;

    /**
     * Search text taken from search_edit when the search button is pressed. It stays set for every
     * later refresh and load-more until the next search replaces it.
     */
    private String dataContent = "";

    /**
     * Page size sent as pageRecord. With three items per row, a full page of 12 fills exactly four
     * grid rows.
     */
    private static final int Records = 12;
    /**
     * Request code shared by the picker copy of this screen and by the item detail screen. A
     * RESULT_OK from either reloads the list.
     */
    private static final int REQUEST_SELECT = 5002;
    /**
     * Request code for the classify edit screen. A RESULT_OK from it closes this screen too and
     * passes RESULT_OK back.
     */
    private static final int CLASSIFY_PUBLISH = 5003;
    /**
     * Items per grid row. getCount, getView and the imgW calculation all divide by this value, and
     * getView has exactly three cell slots to fill.
     */
    private final int linecount = 3;
    private EditText search_edit;
    public String userid = null;

    /**
     * Page number sent with the next request. A refresh resets it to 0, and it goes up by one only
     * after a page comes back with at least one item. An empty page therefore leaves it unchanged.
     */
    private int pageindex = 0;

    private int imgW = 0; //每张图片的宽
    /**
     * Guard that keeps a second request from starting while one is in flight. It is cleared in
     * both callbacks as soon as the response arrives, before the UI work is posted.
     */
    private boolean isGetting = false;

    private boolean isHasMore = false;

    private boolean isPublish = false;

    private boolean isHome = false;

    /**
     * Not read anywhere in this class.
     */
    private int dataId = 0;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches post their work with runOnUiThread, although onActivityResult is already
        // called on the main thread.
        super.onActivityResult(requestCode, resultCode, data);

        // A child closed with RESULT_OK: either the picker added an item or the detail screen
        // changed one. autoRefresh goes through onRefresh, which resets pageindex to 0 and reloads
        // from the first page.
        if(requestCode==REQUEST_SELECT&&resultCode==RESULT_OK){

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.autoRefresh();
                }
            });

        }   else if(requestCode==CLASSIFY_PUBLISH && resultCode==RESULT_OK) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_OK);
                    finish();
                }
            });

        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wztlist_of_classify);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // Defaults to 0 (view mode) when the caller passes no "opType" extra.
        this.opType = getIntent().getIntExtra("opType",0);
        classifyModel = (ClassifyModel) getIntent().getSerializableExtra("model");
        topbar =(TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        // A tap on the title scrolls the grid back to its first row. It does nothing while the
        // list is still empty.
        topbar.getTitleView().setClickable(true);
        if(classifyModel!=null) {
            topbar.getTitleView().setText(classifyModel.getClassifyName());
        }   else {
            topbar.getTitleView().setText("选择微纸条");
        }
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(list!=null && list.size()!=0) {
                    listview.setSelection(0);
                }
            }
        });

        // The more button is only set up in view mode, for a logged-in user whose uid equals the
        // classify's userid. The right view was hidden a few lines above, so everyone else never
        // sees it.
        if(opType ==0) { //查看分类样式，显示更多按钮
            if(CommonUtils.isLogin()){
                // 如果已经登录，显示编辑按钮
                if(classifyModel!=null && classifyModel.getUserid().equals(CustomApplication.loginModel.getUid())){
                    topbar.getRightView().setImageResource(R.drawable.more);
                    topbar.getRightView().setVisibility(View.VISIBLE);
                    topbar.getRightView().setClickable(true);
                    topbar.getRightView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moreMenu();
                        }
                    });
                }

            }
        }

        // These steps start the first page, with an empty list and a cell size computed once.
        pageindex = 0;
        // The list is created only once, so onCreate never drops items that are already loaded.
        if(list==null) {

            list = new ArrayList<>();
            // Cell width in pixels: the screen width minus 40 dp of total horizontal padding,
            // split across three columns. For example, 1080 px at density 3 gives (1080 - 120) / 3
            // = 320 px. getView uses this as both the width and height of each cover, and as the
            // width of each title.
            imgW = (int) ((ScreenUtils.getScreenWidth(this) - ScreenUtils.getScreenDensity(this) * 40.f) / linecount);

        }

        listview=(ListView) findViewById(R.id.wzt_listview);
        adapter=new MyAdapter();
        listview.setAdapter(adapter);
        no_data_img = (ImageView) findViewById(R.id.no_data_img);

        // Shown by getData only when the list is empty and the login user owns the classify. It
        // gives an empty classify a way into the same menu as the top bar button.
        publish_button=(Button) findViewById(R.id.publish_button);
        publish_button.setClickable(true);
        publish_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());
        publish_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenu();

            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        // The horizontal-drag bezier header animates a pull-down; the classic footer drives
        // load-more from behind the list.
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true)); //拉回效果
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));

        mRefreshLayout.setPrimaryColors( AppThemeUtils.getInstance().getRefreshBackgroundColor(),AppThemeUtils.getInstance().getRefreshAccessColor());


        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);

        // A pull-down or autoRefresh restarts paging at page 0. getData then clears the list when
        // the response arrives, not before.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshl) {
                pageindex = 0;
                getData();

            }
        });

        // Load-more keeps the current pageindex, which already points at the next page after the
        // last non-empty response.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();

            }
        });

        search_edit = findViewById(R.id.search_edit);
        search_button = findViewById(R.id.search_button);
        search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSearch(v);
            }
        });


        RelativeLayout search_top = (RelativeLayout) findViewById(R.id.search_top);
        search_top.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        RelativeLayout search_shape_layout = findViewById(R.id.search_shape_layout);
        search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

        EditText search_edit = findViewById(R.id.search_edit);
        search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
        search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        RelativeLayout layout = findViewById(R.id.wztlist_of_classify);
        layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        // Same ListView as the listview field, looked up again for theming.
        ListView listView=(ListView) findViewById(R.id.wzt_listview);
        listView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        // The divider uses the background colour, so the 10 px gap between rows reads as empty
        // space, not a line.
        Drawable commonWhiteDivider = new ColorDrawable(AppThemeUtils.getInstance().getMainColor()); //该值可为drawable文件或颜色值
        int commonWhiteHeight = 10;
        listView.setDivider(commonWhiteDivider);
        listView.setDividerHeight(commonWhiteHeight);

        // The first load runs through the refresh listener, so the header animation shows while
        // page 0 is requested.
        mRefreshLayout.autoRefresh(); //自动刷新
    }

    /**
     * The menu is built as a list of labels, so the click handler can map the clicked position
     * back to a label. The share entry appears only when the classify is visible, and the
     * authorization entry only when it needs authorization. This dereferences classifyModel
     * directly.
     */
    private void moreMenu() {
        final List<String> menu = new ArrayList<>();
        menu.add("添加微纸条");
        menu.add("编辑分类");

        if(classifyModel.getVisible()) {
            menu.add("分享分类");
        }

        if(classifyModel.isNeedAuth()) {
            menu.add("授权管理");
        }

        menu.add("删除分类");

        // Back does not cancel the sheet, but a touch outside it does.
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String item : menu) {
            dialog.addSheetItem(item, null,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The handler treats which as 1-based: which 1 maps to
                                    // menu.get(0). A value of 0 or less is ignored. Every sheet
                                    // item shares this same dispatch by label.
                                    if(which>0) {
                                        String op = menu.get(which - 1);
                                        if (op.equals("添加微纸条")) {
                                            // Opens another copy of this screen in picker mode
                                            // (opType 1) for the same classify. Its RESULT_OK
                                            // comes back under REQUEST_SELECT and triggers a
                                            // reload.
                                            Intent intent = new Intent(WZTListOfClassifyActivity.this, WZTListOfClassifyActivity.class);
                                            intent.putExtra("opType", 1);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("model", classifyModel);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, REQUEST_SELECT);
                                        } else if (op.equals("编辑分类")) {
                                            if(classifyModel!=null) {
                                                Intent intent = new Intent(WZTListOfClassifyActivity.this, NewClassifyActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("model", classifyModel);
                                                intent.putExtras(bundle);
                                                // Uses CLASSIFY_PUBLISH, so a successful edit closes
                                                // this screen in onActivityResult.
                                                startActivityForResult(intent, CLASSIFY_PUBLISH);
                                            }
                                        } else if (op.equals("授权管理")) {
                                            Intent intent = new Intent(WZTListOfClassifyActivity.this, ClassifyAuthActivity.class);
                                            intent.putExtra("dataType", 1);
                                            // dataType 1 and the classify id are handed to the
                                            // authorization screen. Nothing comes back from it,
                                            // since it is started without a result code.
                                            intent.putExtra("dataId", classifyModel.getClassifyId()+"");
                                            startActivity(intent);

                                        } else if (op.equals("分享分类")) {

                                            Intent intent = new Intent(WZTListOfClassifyActivity.this, ClassifyShareCodeActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("model", classifyModel);
                                            intent.putExtras(bundle);
                                            startActivity(intent);

                                        } else if (op.equals("删除分类")) {

                                            // Deleting needs a second confirmation. Only the
                                            // positive button calls deleteClassify; cancel just
                                            // dismisses the dialog.
                                            CustomDialog.Builder builder = new CustomDialog.Builder(WZTListOfClassifyActivity.this);
                                            builder.setTitle("温馨提示");
                                            builder.setMessage("是否要删除分类："+classifyModel.getClassifyName()+"？");

                                            builder.setPositiveButton("删除",
                                                    new android.content.DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            deleteClassify();
                                                        }
                                                    });

                                            builder.setNegativeButton("取消",
                                                    new android.content.DialogInterface.OnClickListener() {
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

    /**
     * Sends the delete request on a new thread, with the login token and classify id. On a flag of
     * "1" it shows a toast and finishes with RESULT_OK, so the caller can drop the classify. Any
     * other flag is shown through CustomApplication.showTip. onError does nothing, so a network
     * failure leaves the screen as it is.
     */
    private void deleteClassify() {

        if(classifyModel != null) {
            final Thread getDataThread = new Thread() {
                @Override
                public void run() {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                    param.put("classifyId", classifyModel.getClassifyId() + "");
                    HttpsUtils.miniAppDo(param, "weishu/classify/delete.do", new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {

                            final CommonModel commonModel = GsonTools.getCommonModel(result);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The response is parsed on the callback's thread, but the
                                    // toast, setResult and finish run on the UI thread.
                                    if (commonModel.getFlag().equals("1")) {
                                        ToastUtil.show(WZTListOfClassifyActivity.this, "删除成功");
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        CustomApplication.showTip(commonModel, WZTListOfClassifyActivity.this);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String ex) {

                        }
                    });
                }
            };

            getDataThread.start();
        }
    }

    /**
     * Called by onClickSearch before the search text is read, so the keyboard is gone by the time
     * the refresh header appears.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The search is only remembered in dataContent. The actual reload goes through the refresh
     * listener, which resets pageindex to 0, so results always start from the first page.
     */
    private void onClickSearch(View v) {
        //关闭软键盘
        hintKeyBoard();

        //搜索内容
        dataContent = search_edit.getText().toString();

        if(mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            // The refresh starts after a 100 ms delay and animates for 300 ms, with a drag rate of
            // 1. The last argument is false, so the animation plays without a load.
            mRefreshLayout.autoRefresh(100, 300, 1.f, false);// 下拉刷新
        }
    }

    /**
     * Runs a request for the page in pageindex, filtered by dataContent. Returns early before the
     * views exist or while a request is pending. The UI runnable tells refresh from load-more by
     * the layout's state: Loading means load-more, and new items are appended. Anything else is a
     * refresh, and the list is cleared before the new page is added. So a refresh leaves the old
     * items on screen until the response arrives.
     */
    private void getData() {

        if(listview==null)
            return;

        if(isGetting)
            return;

        isGetting = true;

        //开启线程访问网络
        final Thread getDataThread = new Thread() {
            @Override
            public void run() {

                HashMap<String, String> param = new HashMap<String,String>();

                String queryString = "weishu/classify/wzt/list.do";

                // Picker mode lists from a different endpoint than the classify's own contents,
                // with the same paging and search parameters.
                if(opType ==1) {
                    queryString = "weishu/classify/wzt/original/list.do";
                }

                // With no classifyModel, no dataId is sent at all.
                if(classifyModel!=null)
                    param.put("dataId",classifyModel.getClassifyId()+"");
                param.put("dataContent",CommonUtils.formatString(dataContent));

                param.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                param.put("pageIndex", pageindex + "");
                param.put("pageRecord", Records + "");
                HttpsUtils.miniAppDo(param, queryString, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The guard is cleared on the callback's thread, before the UI update
                        // runs. A pull that starts in between can already issue the next request.
                        isGetting = false;
                        final CommonModel commonModel = GsonTools.getCommonModel(result);
                        if (commonModel.getFlag().equals("1")) {
                            final List<WeiShuInfoDetailModel> models = GsonTools.getWeiShuInfoDetailModel(result);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // RefreshState.Loading marks a load-more in progress; any
                                    // other state is treated as the end of a refresh.
                                    if(mRefreshLayout.getState()== RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    }   else
                                    {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }

                                    // A non-empty page hides both empty-state views. An empty or
                                    // missing page turns off load-more, so the footer stops asking
                                    // for more once the server returns nothing. A later refresh
                                    // turns it back on if it gets items.
                                    if (models != null&& models.size()>0) {
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        publish_button.setVisibility(View.INVISIBLE);
                                        if(models.size()>=1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }   else
                                        {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(models);

                                    }   else
                                    {
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }

                                    adapter.notifyDataSetChanged();

                                    // pageindex has not yet been increased here, so 0 means this
                                    // response is page 0: the grid jumps to the top, and the empty
                                    // state is chosen. The owner of an empty classify in view mode
                                    // gets the publish button; everyone else gets the no-data
                                    // image.
                                    if(pageindex==0) {
                                        listview.setSelection(0);
                                        if(list.size()==0) {
                                            if(opType ==0 && CommonUtils.isLogin()){
                                                // 如果是分类的创建者，显示添加按钮
                                                if(classifyModel!=null && classifyModel.getUserid().equals(CustomApplication.loginModel.getUid())){
                                                    no_data_img.setVisibility(View.INVISIBLE);
                                                    publish_button.setVisibility(View.VISIBLE);
                                                }   else {
                                                    no_data_img.setVisibility(View.VISIBLE);
                                                    publish_button.setVisibility(View.INVISIBLE);
                                                }
                                            }   else
                                            {
                                                no_data_img.setVisibility(View.VISIBLE);
                                                publish_button.setVisibility(View.INVISIBLE);
                                            }


                                        }
                                    }
                                    // The increment happens last, so the pageindex == 0 check
                                    // above still sees the page that was just loaded.
                                    if(models != null&& models.size()>0) {
                                        pageindex++;
                                    }
                                }
                            });
                        } else {
                            // A flag other than "1" ends the pull animation, clears the grid after
                            // a refresh, and shows the server's tip. pageindex is not changed.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if(mRefreshLayout.getState()== RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    }   else
                                    {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        mRefreshLayout.finishRefresh();
                                    }


                                    CustomApplication.showTip(commonModel,WZTListOfClassifyActivity.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String ex) {
                        isGetting = false;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A network error ends the animation. After a refresh the list is
                                // also cleared, as pageindex is back at 0.
                                if(mRefreshLayout.getState()== RefreshState.Loading) {
                                    mRefreshLayout.finishLoadMore();
                                }   else
                                {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    mRefreshLayout.finishRefresh();
                                }

                            }
                        });
                    }
                });

            }
        };

        getDataThread.start();
    }



    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * A cell's tag holds its absolute index in list, set in getView as st + j. The bounds check
     * covers a tap that lands after the list has shrunk. In picker mode the item is added to the
     * classify. In view mode the owner of the item opens it in WZTActivity with isDeleteClassify
     * set, and its result comes back under REQUEST_SELECT. Anyone else is sent through
     * WZTUtils.goToWZT.
     */
    private void onClickItem(View view) {

        // isPublish is only read here and never set in this class, so taps are ignored only while
        // it is true.
        if(isPublish)
            return;

        Integer index = (Integer) view.getTag();

        if(list==null)
            return;

        if(index >= list.size())
            return;

        WeiShuInfoDetailModel model = list.get(index);

        if(opType == 1) { //添加微纸条
            addWZT(model);
        }   else   {

            if (CommonUtils.isLogin() && CustomApplication.loginModel.getUid().equals(model.getUserid())) {

                Intent intent = new Intent(this, WZTActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                intent.putExtras(bundle);
                intent.putExtra("isDeleteClassify", true);
                startActivityForResult(intent, REQUEST_SELECT);

            } else {
                WZTUtils.goToWZT(this, model);
            }
        }

    }

    /**
     * Sends the add request from the thread that calls it (the UI thread, via onClickItem), with
     * the classify id and the item id. On a flag of "1" it finishes with RESULT_OK. The opener, a
     * view-mode copy of this screen, receives that under REQUEST_SELECT and reloads. A failure
     * shows a toast, and the picker stays open.
     */
    private void addWZT(WeiShuInfoDetailModel model) {
        HashMap<String, String> param = new HashMap<String,String>();

        param.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        param.put("classifyId", classifyModel.getClassifyId()+"");
        param.put("weishuId", model.getId()+"");

        HttpsUtils.miniAppDo(param, "weishu/classify/wzt/add.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                final CommonModel commonModel = GsonTools.getCommonModel(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(commonModel.getFlag().equals("1")) {
                            ToastUtil.show(WZTListOfClassifyActivity.this,"添加成功");
                            setResult(RESULT_OK);
                            finish();
                        }   else
                        {
                            CustomApplication.showTip(commonModel,WZTListOfClassifyActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onError(String ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(WZTListOfClassifyActivity.this,"添加失败，请稍后尝试~");
                    }
                });
            }
        });
    }

    /**
     * Presents the flat list as rows of linecount items. Each row index i covers list positions i
     * * 3 through i * 3 + 2.
     */
    private class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Row count is the item count divided by three and rounded up. For example, 7 items
            // give 7 / 3 = 2 full rows, and the remainder of 1 adds a third row.
            int count = list.size() / linecount;
            if(list.size()%linecount>0) {
                count++;
            }

            return count;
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


        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // Rows are recycled, and the same item layout is reused for every row. Each slot is
            // therefore fully reset and rebound below on every call.
            if(convertView==null) {
                convertView = View.inflate(WZTListOfClassifyActivity.this, R.layout.wzt_listview_item, null);
            }

            LinearLayout wzt_layout_1 = convertView.findViewById(R.id.wzt_layout_1);
            LinearLayout wzt_layout_2 = convertView.findViewById(R.id.wzt_layout_2);
            LinearLayout wzt_layout_3 = convertView.findViewById(R.id.wzt_layout_3);

            ImageView iv1 = convertView.findViewById(R.id.wzt_img1);
            TextView text_readcount1 = convertView.findViewById(R.id.wzt_readcount_1);
            TextView private_text_1 = convertView.findViewById(R.id.private_text_1);
            TextView tv1 = convertView.findViewById(R.id.wzt_text1);

            ImageView iv2 = convertView.findViewById(R.id.wzt_img2);
            TextView text_readcount2 = convertView.findViewById(R.id.wzt_readcount_2);
            TextView private_text_2 = convertView.findViewById(R.id.private_text_2);
            TextView tv2 = convertView.findViewById(R.id.wzt_text2);

            ImageView iv3 = convertView.findViewById(R.id.wzt_img3);
            TextView text_readcount3 = convertView.findViewById(R.id.wzt_readcount_3);
            TextView private_text_3 = convertView.findViewById(R.id.private_text_3);
            TextView tv3 = convertView.findViewById(R.id.wzt_text3);

            LinearLayout wzt_listview_item_layout = convertView.findViewById(R.id.wzt_listview_item_layout);
            wzt_listview_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            tv1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            tv2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            tv3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            iv1.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            iv2.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            iv3.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            // Every slot starts hidden, including the private label, so a recycled full row reused
            // as a short last row shows no stale cells. The same reset keeps the private label
            // from one item from showing on another.
            iv1.setVisibility(View.GONE);
            wzt_layout_1.setVisibility(View.GONE);
            text_readcount1.setVisibility(View.GONE);
            private_text_1.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);

            iv2.setVisibility(View.GONE);
            wzt_layout_2.setVisibility(View.GONE);
            text_readcount2.setVisibility(View.GONE);
            private_text_2.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);

            iv3.setVisibility(View.GONE);
            wzt_layout_3.setVisibility(View.GONE);
            text_readcount3.setVisibility(View.GONE);
            private_text_3.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);

            // st is the list position of the row's first item, and c is how many of the three
            // slots to fill. For example, with 7 items, row 2 has st = 6 and c = 7 - 6 = 1. Since
            // 1 < 3, the loop counts the remaining positions from 6 to 6, giving c = 1 again, so
            // only the first slot is shown.
            int len = linecount;
            int st = i * len;

            int c = list.size()-st;

            if(c<len) {
                c = 0;
                for(int j = st;j<list.size();j++) {

                    if(list.size()-j > 0) {
                        c++;
                    }
                }
            }

            RequestOptions options = new RequestOptions().error(AppThemeUtils.getInstance().getDefaultImageBg());
            // Covers are drawn with rounded corners of radius 15 and use the theme's default image
            // as a placeholder.
            RequestOptions round = RequestOptions.bitmapTransform(new RoundedCorners(15));

            for(int j = 0;j<c;j++) {

                WeiShuInfoDetailModel model = list.get(st+j);
                if(j==0) {
                    iv1.setVisibility(View.VISIBLE);
                    wzt_layout_1.setVisibility(View.VISIBLE);
                    text_readcount1.setVisibility(View.VISIBLE);
                    tv1.setVisibility(View.VISIBLE);

                    // Each cover is forced to a square of imgW pixels, and the title is given the
                    // same width. Three cells plus the 40 dp padding then fill the screen width.
                    ViewGroup.LayoutParams vl1 = iv1.getLayoutParams();
                    vl1.width = imgW;
                    vl1.height = imgW;
                    iv1.setLayoutParams(vl1);
                    ViewGroup.LayoutParams tv1Params = tv1.getLayoutParams();
                    tv1Params.width = imgW;
                    tv1.setLayoutParams(tv1Params);

                    if(WZTListOfClassifyActivity.this!=null){
                        // Image load failures are caught and reported through
                        // LangPublishActivity.uploadError, so a bad cover does not stop the row
                        // from being bound.
                        try {
                            Glide.with(WZTListOfClassifyActivity.this).load(model.getCover())
                                    .apply(round)
                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                    .dontAnimate()
                                    .into(iv1);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("分类下微纸条列表加载图片报错："+e.getLocalizedMessage());
                        }

                    }

                    tv1.setText(model.getTitle());
                    text_readcount1.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    // The private label is shown only for items whose visible flag is false.
                    if(!model.getVisible()) {
                        private_text_1.setVisibility(View.VISIBLE);
                    }

                    // The absolute list index is stored as the tag, and a new listener is set on
                    // each bind. onClickItem always resolves the item currently bound to this
                    // recycled cell.
                    wzt_layout_1.setTag(st+j);
                    wzt_layout_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if(j==1) {
                    iv2.setVisibility(View.VISIBLE);
                    wzt_layout_2.setVisibility(View.VISIBLE);
                    text_readcount2.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams vl2 = iv2.getLayoutParams();
                    vl2.width = imgW;
                    vl2.height = imgW;
                    iv2.setLayoutParams(vl2);
                    ViewGroup.LayoutParams tv2Params = tv2.getLayoutParams();
                    tv2Params.width = imgW;
                    tv2.setLayoutParams(tv2Params);

                    if(WZTListOfClassifyActivity.this!=null){
                        try {
                            Glide.with(WZTListOfClassifyActivity.this).load(model.getCover())
                                    .apply(round)
                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                    .dontAnimate()
                                    .into(iv2);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("分类下微纸条列表加载图片报错："+e.getLocalizedMessage());
                        }
                    }

                    tv2.setText(model.getTitle());
                    text_readcount2.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    if(!model.getVisible()) {
                        private_text_2.setVisibility(View.VISIBLE);
                    }

                    wzt_layout_2.setTag(st+j);
                    wzt_layout_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                } else if (j==2){
                    iv3.setVisibility(View.VISIBLE);
                    wzt_layout_3.setVisibility(View.VISIBLE);
                    text_readcount3.setVisibility(View.VISIBLE);
                    tv3.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams vl3 = iv3.getLayoutParams();
                    vl3.width = imgW;
                    vl3.height = imgW;
                    iv3.setLayoutParams(vl3);
                    ViewGroup.LayoutParams tv3Params = tv3.getLayoutParams();
                    tv3Params.width = imgW;
                    tv3.setLayoutParams(tv3Params);

                    if(WZTListOfClassifyActivity.this!=null){
                        try {
                            Glide.with(WZTListOfClassifyActivity.this).load(model.getCover())
                                    .apply(round)
                                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                    .dontAnimate()
                                    .into(iv3);
                        }catch (Exception e){
                            LangPublishActivity.uploadError("分类下微纸条列表加载图片报错："+e.getLocalizedMessage());
                        }
                    }

                    tv3.setText(model.getTitle());
                    text_readcount3.setText(CommonUtils.getDisplayCount(model.getRealcount()));
                    if(!model.getVisible()) {
                        private_text_3.setVisibility(View.VISIBLE);
                    }

                    wzt_layout_3.setTag(st+j);
                    wzt_layout_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItem(v);
                        }
                    });
                }
            }

            return convertView;
        }
    }
}
