/*
 * Shows the entries of one bookmark folder, received as a BookmarkModel in the "model" extra, as a
 * searchable list that loads by page with pull-to-refresh and pull-up load-more. getData replaces
 * the shared list with page 0, and loadMore appends the page at pageindex. Both post the folder
 * id, the search text, the token and the page size to the same list endpoint. MyAdapter draws each
 * entry from that list and tags clickable views with the row index, which the like, collect,
 * delete, detail, share, user and image handlers read back. A top-bar button copies up to the
 * day's allowance of titles to the clipboard as numbered text.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.CopyCallBack;
import com.welmevel.rightbe.common.DateUtil;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.CopydbModel;
import com.welmevel.rightbe.dbservice.CopydbService;
import com.welmevel.rightbe.gsonmodel.CollectModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.model.BookmarkModel;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.WZTActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every row, the copy label and every click handler read the same list field. Clickable views in a
 * row carry that row's index as their tag, so any change to list must be followed by
 * adapter.notifyDataSetChanged before those tags match the rows again. The top bar reports back
 * and right taps through the listener interface this class implements.
 */
public class BookmarkListActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    /**
     * Page size sent as pageRecord on every list request, next to pageindex. A first refresh asks
     * for page 0 with 12 records, the next load-more asks for page 1 with 12 records, and so on.
     */
    private static final int Records = 12;

    private TopBarView topbar;
    /**
     * Folder being shown, taken from the launching intent in onCreate. Its bookmark id goes into
     * every list and delete request. Comparing its userid with the logged-in uid decides whether
     * each row offers delete instead of collect.
     */
    private BookmarkModel bookmarkModel;
    /**
     * Backing data for MyAdapter. getData clears and refills it, loadMore appends to it, a
     * confirmed delete removes one entry, and like or collect change entries in place. Row tags
     * are indexes into it and copyClick copies from its head, so its order is the display order.
     */
    private List<CollectModel> list;
    private ListView listview;
    /**
     * Loading spinner from the layout; the source-lookup callbacks in fromSource hide it when
     * their request returns, on success and on error alike.
     */
    private AVLoadingIndicatorView avi;
    private EditText search_edit;
    private RefreshLayout mRefreshLayout;
    /**
     * Placeholder image shown when getData starts with an empty list and hidden once a refresh
     * brings back at least one entry.
     */
    private ImageView no_data_img;

    private MyAdapter adapter;
    private ClipboardManager myClipboard;

    /**
     * Index of the next page to ask for. getData sets it to 0 and raises it to 1 after a non-empty
     * first page; loadMore raises it after every response whose flag is "1", even an empty one.
     * Example: a refresh returns 12 rows and pageindex becomes 1; a load-more then sends 1,
     * appends, and pageindex becomes 2.
     */
    private int pageindex = 0;

    /**
     * Labels of the action sheet built by commentMore. The sheet callback maps the tapped item
     * back through which - 1, so the order in which commentMore adds labels must match the order
     * in which the sheet shows them.
     */
    private List<String> moreList;

    private boolean isHasMore=false;

    private Button search_button;

    /**
     * Side length in pixels of each grid thumbnail, worked out once in onCreate. It is also sent
     * to the image preview as both width and height.
     */
    private int imgW=0;

    /**
     * Entry whose source the "来源" menu item opens. commentMore stores it here only when the entry
     * has a fromSourceId, and fromSource reads it because it takes no arguments. Locals named
     * collectModel in other methods shadow this field and do not touch it.
     */
    private CollectModel collectModel=null;

    /**
     * Current search text. onClickSearch, getData and loadMore each read it again from search_edit
     * before use, so a load-more always pages through whatever query is in the box at that moment,
     * not the query of the last refresh.
     */
    private String dataContent="";


    /**
     * Loading dialog for the copy flow. Every branch that ends a step dismisses it and sets it to
     * null, and the confirm button builds a new one. The null check before each dismiss keeps one
     * dialog from being closed twice.
     */
    private KyLoadingBuilder kyDialog=null;

    /**
     * Hides the soft keyboard only when the input method is active and some view in the window
     * holds focus with a window token; otherwise it does nothing. It runs at the start of search,
     * paging and the row click handlers, and when the list starts to scroll, so the keyboard never
     * stays over the rows.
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
     * Sends no request itself. It saves the typed text and asks the refresh layout to refresh
     * after a 100 ms delay with a 300 ms pull animation. The layout then calls the
     * OnRefreshListener, which resets pageindex and runs getData, so search results always start
     * from page 0.
     */
    private void onClickSearch(View view){
        hintKeyBoard();

        // Saved here as well, though getData reads search_edit again once the refresh fires, so a
        // change typed during the delay is still picked up.
        dataContent=search_edit.getText().toString();

        if(mRefreshLayout!=null){
            Log.e("TAG","进来获取数据了刷新界面");
            mRefreshLayout.autoRefresh(100,300,1.0f,false);
        }

    }



    /**
     * Order matters here. The folder must be read before the title uses it. list must exist before
     * the adapter is attached, because getCount calls list.size(). mRefreshLayout must be set
     * before the final getData, because its callbacks call finishRefresh on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_list);

        // The launching intent must carry a BookmarkModel under "model". Its name is used on the
        // next lines, and its id and userid are used by every request and by the owner check
        // later.
        bookmarkModel= (BookmarkModel) getIntent().getSerializableExtra("model");

        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right icon is hidden and the right text view takes its place as the one-key copy
        // button, which is why onRightClick has nothing to handle.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getTitleView().setText(bookmarkModel.getBookmarkName());
        float fontSizeSp = 14 * 1.0f;
        // 14 sp is turned into pixels and back into sp, so the size passed on is 14 sp after
        // whatever rounding DisplayUtils does in between.
        fontSizeSp = DisplayUtils.px2sp(this, DisplayUtils.sp2px(this, fontSizeSp));

        topbar.getRightTextView().setTextSize(fontSizeSp);
        topbar.getRightTextView().setVisibility(View.VISIBLE);
        // Starts at zero. getData and loadMore rewrite it with list.size() after each successful
        // page, e.g. "一键复制(12)" after a first page of 12 rows and "一键复制(24)" after one more full
        // page.
        topbar.getRightTextView().setText("一键复制(0)");
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyClick();
            }
        });



        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        no_data_img=(ImageView)findViewById(R.id.no_data_img);

        // Null only on first creation, so the menu list is made once here and then cleared and
        // refilled by commentMore each time the sheet opens.
        if (moreList == null) {
            moreList = new ArrayList<>();
        }

        if (list == null) {
            list = new ArrayList<>();
            // Three thumbnails per row share the screen width minus 100 dp of margins. Example: a
            // 1080 px wide screen at density 3 gives (1080 - 300) / 3 = 260 px per image, used for
            // both width and height.
            imgW = (int) ((ScreenUtils.getScreenWidth(this)- ScreenUtils.getScreenDensity(this)*100)/3);
        }

        search_edit=(EditText)findViewById(R.id.search_edit);
        // The keyboard's search key runs the same path as the search button. Any other editor
        // action returns false, so the EditText handles it as usual.
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = search_edit.getText().toString().trim();
                    onClickSearch(v);
                    return true;
                }
                return false;
            }
        });


        search_button=(Button)findViewById(R.id.search_button);
        // Button and field colors come from the current theme, read through AppThemeUtils, so the
        // search bar matches the rest of the screen.
        search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSearch(view);
            }
        });

        listview = (ListView) findViewById(R.id.collect_listview);
        // The adapter holds no data of its own and reads the list field on every call, so list
        // must not be null from here on.
        adapter = new MyAdapter();
        listview.setAdapter(adapter);


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A negative position is treated as the first row, and a position at or past the
                // end of list is ignored, so taps outside the data rows do nothing.
                if (position < 0) {
                    position = 0;
                }

                if (list == null || list.size() <= 0) {
                    return;
                }
                if (position >= list.size()) {
                    return;
                }

                // A plain row tap opens the entry's detail screen, with share set to false.
                collectShare(position, false);
            }
        });


        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the start of a drag or of a fling hides the keyboard. The idle state is
                // ignored, so nothing happens when scrolling stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                        scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                        ) {
                    hintKeyBoard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-down header and pull-up footer. FixedBehind keeps the footer fixed behind the list
        // while the list is pulled up over it.
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        // Refresh background and accent colors come from the theme, like the rest of the screen.
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // pageindex is reset here and again inside getData, so a pull-down always restarts
                // from page 0 and replaces the current rows instead of adding to them.
                pageindex = 0;
                getData();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Pulling up requests the page at the current pageindex and appends it below the
                // rows already shown.
                loadMore();
            }
        });

        RelativeLayout langcontent_layout=(RelativeLayout)findViewById(R.id.langcontent_layout);
        // The lines that follow apply theme colors to the frame, the list, its dividers and the
        // search bar.
        langcontent_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        // Divider height is 10 dp, which is 30 px at density 3. It is drawn in the background
        // color, so the rows look like separate cards.
        listview.setDividerHeight((int) (10 * ScreenUtils.getScreenDensity(CustomApplication.mContext)));

        search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
        search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        RelativeLayout searchlayout=(RelativeLayout) findViewById(R.id.search_top);
        searchlayout.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());

        RelativeLayout search_shape_layout=(RelativeLayout) findViewById(R.id.search_shape_layout);
        search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());


        // The first load runs directly rather than through autoRefresh, so no pull animation is
        // shown when the screen opens.
        getData();
    }

    @Override
    public void onBackClick() {
        // Back in the top bar closes the activity and returns to the screen that opened it.
        finish();
    }

    @Override
    public void onRightClick() {

    }


    /**
     * One-key copy runs in three steps. First it checks that rows exist and that the user is a
     * VIP. Next it asks how many copies remain today and confirms with the user. Last it builds
     * the numbered text, records newly copied sources and puts the text on the clipboard. The
     * loading dialog covers each network wait and is dismissed on every exit path.
     */
    private void copyClick(){

        // Nothing to copy when no rows are loaded, so the flow stops with a toast before any
        // request.
        if(list==null||list.size()==0){
            ToastUtil.show(this,"没有可复制的内容~");
            return;
        }

        // Continues only when showMemberNeed returns true; its message asks a non-member whether
        // to open VIP now.
        if (!AppCommon.showMemberNeed(this, false,
                "亲，一键复制功能仅限VIP会员使用哟。是否现在开通会员？")) {
            return;
        }

        kyDialog = new KyLoadingBuilder(this);
        kyDialog.setIcon(R.drawable.loading04);
        kyDialog.setText("正在获取复制信息...");

        kyDialog.setOutsideTouchable(false);
        kyDialog.setBackTouchable(true);
        kyDialog.show();


        // The first call passes 0 as the count, and its num is taken as the number of copies still
        // allowed today.
        AppCommon.getCopyCount(this, 0, new CopyCallBack() {
            @Override
            public void onCopyResult(final Integer num, String message) {
                // A null num means the count could not be read. The message from the callback is
                // shown instead, after the loading dialog is closed.
                if (num == null) {
                    if (kyDialog != null) {
                        kyDialog.dismiss();
                        kyDialog = null;
                    }

                    ToastUtil.show(BookmarkListActivity.this, message);
                    return;
                }

                // Zero or fewer copies left ends the flow with a message that today's copies are
                // used up.
                if (num <= 0) {
                    if (kyDialog != null) {
                        kyDialog.dismiss();
                        kyDialog = null;
                    }

                    ToastUtil.show(BookmarkListActivity.this, "您今天的复制次数已经用完啦~");
                    return;
                }

                String tip = "您今天可复制次数为" + num + "，本次复制的内容总数量是" + list.size() + "条。是否确认一键全部复制？";
                // showNum is the smaller of the allowance and the number of loaded rows. Example:
                // 5 left with 12 rows gives showNum 5 and the warning that only the first 5 can be
                // copied; 20 left with 12 rows gives showNum 12 and the first text.
                int showNum = num;
                if (num >= list.size()) {
                    showNum = list.size();
                } else {
                    tip = "您今天可复制次数仅剩下" + num + "，所以您本次只能复制前面的" + num + "条内容，超出的部分将无法复制。是否确认复制？";
                }

                if (kyDialog != null) {
                    kyDialog.dismiss();
                    kyDialog = null;
                }


                CustomDialog.Builder builder = new CustomDialog.Builder(BookmarkListActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage(tip);
                // Copied into a final local so the confirm button's listener can read it after
                // this callback has returned.
                final int finalShowNum = showNum;
                builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        kyDialog = new KyLoadingBuilder(BookmarkListActivity.this);
                        kyDialog.setIcon(R.drawable.loading04);
                        kyDialog.setText("正在复制...");


                        kyDialog.setOutsideTouchable(false);
                        kyDialog.setBackTouchable(true);
                        kyDialog.show();

                        // countDB counts the rows whose source id has no local copy record yet.
                        // Only those rows are charged against the allowance further down.
                        int countDB = 0;
                        String text = "";
                        // Builds text like "1. first title", a blank line, "2. second title",
                        // taking rows from the start of list in display order up to finalShowNum.
                        for (int i = 0; i < finalShowNum; i++) {
                            CollectModel langModel = list.get(i);

                            // No separator is added before the first item, because text is still
                            // empty at that point.
                            if (!CommonUtils.isEmpty(text)) {
                                text += "\n\n";
                            }

                            text += (i + 1)+". ";
                            text += langModel.getTitle();

                            // A row whose source was copied before already has a record and is not
                            // counted again. A new one gets a record with data "1", saved at once.
                            // Example: copying 5 rows of which 2 were copied earlier gives countDB
                            // 3.
                            CopydbModel copydbModel = CopydbService.getBylangId(langModel.getSourceid());
                            if (copydbModel == null) {
                                countDB++;
                                copydbModel = new CopydbModel();

                                copydbModel.setData("1");
                                copydbModel.setLangid(langModel.getSourceid());
                                CopydbService.saveOrUpdate(copydbModel);
                            }
                        }

                        try {
                            // When the batch holds at least one new source, the allowance is
                            // charged by countDB and the clipboard is written only when that call
                            // reports back. Otherwise the text is copied at once, with no further
                            // request.
                            if (countDB > 0) {
                                String finalText = text;
                                AppCommon.getCopyCount(BookmarkListActivity.this, countDB, new CopyCallBack() {
                                    @Override
                                    public void onCopyResult(Integer num, final String message) {
                                        // The result is handled inside runOnUiThread, so the
                                        // dialog, the clipboard and the toasts are touched on the
                                        // main thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (kyDialog != null) {
                                                    kyDialog.dismiss();
                                                    kyDialog = null;
                                                }

                                                // Here only null or a negative num counts as
                                                // failure; zero counts as success, unlike the first
                                                // check, where zero stopped the flow.
                                                if (num == null || num < 0) {
                                                    Toast.makeText(BookmarkListActivity.this, message, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                    // No clipboard service means copying is not possible
                                                    // on this device, so the flow stops after a toast
                                                    // and nothing is copied.
                                                    if (clipboard == null) {
                                                        Toast.makeText(BookmarkListActivity.this, "亲，暂时不支持复制哦~", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    }
                                                    android.content.ClipData clip = android.content.ClipData
                                                            .newPlainText("text", finalText);
                                                    clipboard.setPrimaryClip(clip);

                                                    // The toast reports finalShowNum, the number of rows
                                                    // that went into the text, not the size of the whole
                                                    // list.
                                                    Toast.makeText(BookmarkListActivity.this, "已经成功复制" + finalShowNum + "条内容", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                // Every row in the batch was copied before, so no charge is made
                                // and the text goes straight to the clipboard.
                                if (kyDialog != null) {
                                    kyDialog.dismiss();
                                    kyDialog = null;
                                }

                                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                if (clipboard == null) {
                                    Toast.makeText(BookmarkListActivity.this, "亲，暂时不支持复制哦~", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                android.content.ClipData clip = android.content.ClipData
                                        .newPlainText("text", text);
                                clipboard.setPrimaryClip(clip);

                                Toast.makeText(BookmarkListActivity.this, "已经成功复制" + finalShowNum + "条内容", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any exception while building, recording or copying closes the
                            // loading dialog and shows a general failure toast instead of leaving
                            // the dialog open.
                            if (kyDialog != null) {
                                kyDialog.dismiss();
                                kyDialog = null;
                            }

                            ToastUtil.show(BookmarkListActivity.this, "一键复制失败");
                        }
                    }
                });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the prompt; nothing has been recorded or copied at
                        // this point.
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }


    /**
     * Appends the next page. Unlike getData, it sends the request on the calling thread without a
     * new one and keeps the current rows; it relies on pageindex already pointing past the pages
     * on screen.
     */
    private void loadMore(){
        hintKeyBoard();

        // The box is read again so load-more uses the query typed there now; a null text becomes
        // an empty query.
        if(search_edit!=null){
            if(search_edit.getText()!=null){
                dataContent=search_edit.getText().toString();
            }else{
                dataContent="";
            }
        }


        // Same parameters as getData; only pageindex differs, which picks the page after those
        // already loaded.
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageindex + "");
        map.put("pageRecord", Records + "");
        map.put("dataId", bookmarkModel.getBookmarkId()+"");
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("dataContent", CommonUtils.formatString(dataContent));

        HttpsUtils.miniAppDo(map, "bookmark/content/list.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The footer spinner stops before the body is parsed, whatever the result turns
                // out to be.
                mRefreshLayout.finishLoadMore();

                CommonModel commonModel = GsonTools.getCommonModel(result);

                if (commonModel.getFlag().equals("1")) {

                    // Raised before the size check, so even an empty page moves pageindex on by
                    // one.
                    pageindex++;

                    List<CollectModel> loadModelList = GsonTools.getCollectModel(result);

                    // A non-empty page keeps load-more on. An empty one turns it off until a
                    // refresh that returns rows turns it on again.
                    if (loadModelList != null && loadModelList.size() > 0) {
                         if(loadModelList.size()>=1){
                             mRefreshLayout.setEnableLoadMore(true);
                         }else {
                             mRefreshLayout.setEnableLoadMore(false);
                         }
                         list.addAll(loadModelList);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }

                    adapter.notifyDataSetChanged();

                    // The copy label follows the total rows now loaded, e.g. 24 after two full
                    // pages of 12.
                    String text="一键复制("+list.size()+")";
                    topbar.getRightTextView().setText(text);

                } else {
                    // Any other flag leaves list and pageindex as they were and shows the server's
                    // message through showTip.
                    CustomApplication.showTip(commonModel, BookmarkListActivity.this);
                }
            }

            @Override
            public void onError(String error) {
                // On failure only the footer stops. pageindex is unchanged, so the next pull-up
                // asks for the same page again.
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Reloads from the first page. The request is sent from a new thread, and every UI change in
     * its callbacks is posted back with runOnUiThread. On a flag of "1" the rows are replaced, not
     * merged.
     */
    public void getData(){
        hintKeyBoard();

        if(search_edit!=null){
            if(search_edit.getText()!=null){
                dataContent=search_edit.getText().toString();
            }else{
                dataContent="";
            }
        }

        // Always starts over from page 0, the same as the refresh listener.
        pageindex = 0;

        // Returns before any request when the list view has not been bound yet.
        if (listview == null) {
            return;
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        // Shows the placeholder only when nothing is loaded yet. A refresh over existing rows
        // leaves it alone until the result arrives.
        if (list.size() == 0) {
            no_data_img.setVisibility(View.VISIBLE);
        }

        new Thread(){
            @Override
            public void run() {
                super.run();

                Map<String, String> map = new HashMap<>();
                map.put("pageIndex", pageindex + "");
                map.put("pageRecord", Records + "");
                map.put("dataId", bookmarkModel.getBookmarkId()+"");
                map.put("token", CustomApplication.loginModel.getToken());
                map.put("dataContent", CommonUtils.formatString(dataContent));

                HttpsUtils.miniAppDo(map, "bookmark/content/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("TAG", "评论内容：" + result);
                        final CommonModel commonModel = GsonTools.getCommonModel(result);
                        if (commonModel.getFlag().equals("1")) {
                            final List<CollectModel> modelList = GsonTools.getCollectModel(result);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRefreshLayout.finishRefresh();
                                    // Cleared before adding, so a refresh replaces the rows
                                    // instead of repeating them.
                                    list.clear();
                                    if (modelList != null && modelList.size() > 0) {
                                        no_data_img.setVisibility(View.INVISIBLE);
                                        // A non-empty first page turns load-more on, moves
                                        // pageindex to 1 for the next load-more, redraws and
                                        // scrolls back to the top row.
                                        if (modelList.size() >= 1) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        list.addAll(modelList);
                                        pageindex++;
                                        adapter.notifyDataSetChanged();
                                        listview.setSelection(0);
                                    } else {
                                        // An empty result leaves the list empty and turns
                                        // load-more off; the placeholder keeps the visibility it
                                        // had before the request.
                                        mRefreshLayout.setEnableLoadMore(false);
                                        adapter.notifyDataSetChanged();
                                    }

                                    // The copy label now shows the size of the fresh first page,
                                    // or 0 when it came back empty.
                                    String text="一键复制("+list.size()+")";
                                    topbar.getRightTextView().setText(text);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With any flag other than "1" the old rows stay as they were
                                    // and only the server's message is shown.
                                    mRefreshLayout.finishRefresh();
                                    CustomApplication.showTip(commonModel, BookmarkListActivity.this);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a network error only the refresh animation stops; rows and
                                // pageindex are untouched.
                                mRefreshLayout.finishRefresh();
                            }
                        });
                    }
                });
            }
        }.start();
    }

    private void onClickCopy(int position, boolean isShare) {

        if (list == null || list.size() == 0) return;

        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        CollectModel model = list.get(position);

        if (CommonUtils.isEmpty(model.getTitle())) {
            return;
        }

        try {
            ClipData clipData = ClipData.newPlainText("text", model.getTitle());
            myClipboard.setPrimaryClip(clipData);
            if (isShare) {
                Toast.makeText(this, "文字已复制，分享启动中...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "文字已复制~", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Adapter over the list field. Item ids are just positions, and every tag it sets holds the
     * row index, so an index read from a tag refers to whatever entry sits at that position in
     * list when the click happens.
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
         * collect_list_item is inflated only when no recycled view is passed in. Because views are
         * reused, the widgets that vary by entry have their visibility, text, icon, color and
         * click tag set again on each call.
         */
        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            View view;

            if (convertView == null) {
                view = View.inflate(BookmarkListActivity.this, R.layout.collect_list_item, null);
            } else {
                view = convertView;
            }


            ImageView banner_img = (ImageView) view.findViewById(R.id.banner_img);


            LinearLayout banner_like_layout = (LinearLayout) view.findViewById(R.id.banner_like_layout);
            ImageView banner_like_icon = (ImageView) view.findViewById(R.id.banner_like_icon);
            TextView banner_like_count = (TextView) view.findViewById(R.id.banner_like_count);

            LinearLayout banner_collect_layout = (LinearLayout) view.findViewById(R.id.banner_collect_layout);
            ImageView banner_collect_icon = (ImageView) view.findViewById(R.id.banner_collect_icon);
            TextView banner_collect_count = (TextView) view.findViewById(R.id.banner_collect_count);

            LinearLayout banner_share_layout = (LinearLayout) view.findViewById(R.id.banner_share_layout);
            ImageView banner_share_icon = (ImageView) view.findViewById(R.id.banner_share_icon);
            TextView banner_share_count = (TextView) view.findViewById(R.id.banner_share_count);

            LinearLayout banner_comment_layout = (LinearLayout) view.findViewById(R.id.banner_comment_layout);
            ImageView banner_comment_icon = (ImageView) view.findViewById(R.id.banner_comment_icon);
            TextView banner_comment_count = (TextView) view.findViewById(R.id.banner_comment_count);


            final CollectModel model = list.get(i);

            // An entry with an empty title gets a placeholder title written into the model itself,
            // so the copy flow and the menus also see that text afterwards.
            if (CommonUtils.isEmpty(model.getTitle())) {
                model.setTitle("【纯图片】");
            }

            if (model.getNickname().equals("测试昵称")) {
                Log.e("TAG", "测试昵称");
            }

            ImageView lang_user_header = (ImageView) view.findViewById(R.id.lang_user_header);

            ImageView private_icon = (ImageView) view.findViewById(R.id.private_icon);
            // The private badge is shown, cropped to a circle, only when the entry has an icon
            // URL; otherwise it is GONE and takes no space.
            if(!CommonUtils.isEmpty(model.getPrivateIcon())){
                private_icon.setVisibility(View.VISIBLE);
                Glide.with(BookmarkListActivity.this).load(model.getPrivateIcon()).transform(new CircleTransform(BookmarkListActivity.this)).dontAnimate().into(private_icon);
            }else{
                private_icon.setVisibility(View.GONE);
            }

            ImageView lang_member_icon = (ImageView) view.findViewById(R.id.lang_member_icon);
            // The member badge is loaded with the decoded resource cached on disk when an icon URL
            // is present. Load errors are reported through LangPublishActivity.uploadError.
            // Without an icon the badge is INVISIBLE rather than GONE, so its space is kept.
            if(!CommonUtils.isEmpty(model.getMemberIcon())){
                lang_member_icon.setVisibility(View.VISIBLE);
                try {
                    Glide.with(BookmarkListActivity.this).
                            load(model.getMemberIcon()).
                            diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                            fitCenter().
                            centerCrop().
                            into(lang_member_icon);
                }catch (Exception e){
                    LangPublishActivity.uploadError("每日推荐加载图片报错："+e.getLocalizedMessage());
                }
            }else{
                lang_member_icon.setVisibility(View.INVISIBLE);
            }


            FrameLayout lang_user_header_layout = (FrameLayout) view.findViewById(R.id.lang_user_header_layout);


            // The header and the nickname both open the author's page; the row index is read back
            // from the tag at click time.
            lang_user_header_layout.setTag(i);
            lang_user_header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentUser((int) view.getTag());
                }
            });

            TextView lang_user_nickname = (TextView) view.findViewById(R.id.lang_user_nickname);

            lang_user_nickname.setTag(i);
            lang_user_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentUser((int) view.getTag());
                }
            });

            TextView lang_time = (TextView) view.findViewById(R.id.lang_time);



            RelativeLayout collect_listview_item_more = (RelativeLayout) view.findViewById(R.id.collect_listview_item_more);

            collect_listview_item_more.setClickable(true);
            // The more button opens this row's action sheet through commentMore.
            collect_listview_item_more.setTag(i);
            collect_listview_item_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentMore((int) view.getTag());
                }
            });

            ExpandableTextView lang_content = (ExpandableTextView) view.findViewById(R.id.lang_content);

            Glide.with(BookmarkListActivity.this).load(model.getHeader()).transform(new CircleTransform(BookmarkListActivity.this)).dontAnimate().into(lang_user_header);

            lang_user_nickname.setText(model.getNickname());

            // The time field shows the entry's type name, and its tag is set to the row index.
            String date = model.getTypename();
            String chatTime= DateUtil.getChatDate(model.getCollecttime()*1000L);
            lang_time.setText(date);

            lang_time.setTag(i);

            lang_time.setFocusable(false);

            // The row index is handed to the expandable text, so its gesture callbacks get the
            // position back.
            lang_content.setText(model.getTitle(), i);
            // A tap on the text opens the detail, a long press opens the copy menu from
            // AppCommon.showMenu, and a double tap likes the entry.
            lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {

                @Override
                public void onClickContentText(int position) {
                    collectShare(position, false);
                }

                @Override
                public void onLongPressContentText(int position) {
                    // The position from the text view is checked against list before use, so a
                    // gesture on a row that is no longer in the list is ignored.
                    if (list == null || list.size() == 0 || position >= list.size()) {
                        return;
                    }
                    if (list != null && list.size() != 0) {
                        CollectModel homeModel = list.get(position);
                        AppCommon.showMenu(BookmarkListActivity.this, homeModel.getTitle(), homeModel.isOriginal(), homeModel.getSourceid(), null);
                    }
                }

                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                }

                @Override
                public void onDoubleContentText(int position) {
                    onClickLike(position);
                }
            });

            RelativeLayout lang_item_layout = (RelativeLayout) view.findViewById(R.id.lang_item_layout);
            lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());

            // Members' nicknames take the member color in place of the normal name color set just
            // above.
            if(!CommonUtils.isEmpty(model.getMemberIcon())){
                lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            }

            lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            LinearLayout lang_op_layout = (LinearLayout) view.findViewById(R.id.lang_op_layout);
            Button lang_op1 = (Button) view.findViewById(R.id.lang_op1);
            lang_op1.setTag(i);


            // The operation bar and its button are always hidden in this list.
            lang_op_layout.setVisibility(View.GONE);
            lang_op1.setVisibility(View.GONE);

            LinearLayout up_img_layout = (LinearLayout) view.findViewById(R.id.up_img_layout);
            ImageView up_img_1 = (ImageView) view.findViewById(R.id.up_img_1);
            FrameLayout up_img_1_layout = (FrameLayout) view.findViewById(R.id.up_img_1_layout);

            ImageView up_img_2 = (ImageView) view.findViewById(R.id.up_img_2);
            FrameLayout up_img_2_layout = (FrameLayout) view.findViewById(R.id.up_img_2_layout);

            ImageView up_img_3 = (ImageView) view.findViewById(R.id.up_img_3);
            FrameLayout up_img_3_layout = (FrameLayout) view.findViewById(R.id.up_img_3_layout);

            LinearLayout middle_img_layout = (LinearLayout) view.findViewById(R.id.middle_img_layout);
            ImageView middle_img_1 = (ImageView) view.findViewById(R.id.middle_img_1);
            FrameLayout middle_img_1_layout = (FrameLayout) view.findViewById(R.id.middle_img_1_layout);

            ImageView middle_img_2 = (ImageView) view.findViewById(R.id.middle_img_2);
            FrameLayout middle_img_2_layout = (FrameLayout) view.findViewById(R.id.middle_img_2_layout);

            ImageView middle_img_3 = (ImageView) view.findViewById(R.id.middle_img_3);
            FrameLayout middle_img_3_layout = (FrameLayout) view.findViewById(R.id.middle_img_3_layout);

            LinearLayout down_img_layout = (LinearLayout) view.findViewById(R.id.down_img_layout);
            ImageView down_img_1 = (ImageView) view.findViewById(R.id.down_img_1);
            FrameLayout down_img_1_layout = (FrameLayout) view.findViewById(R.id.down_img_1_layout);
            ImageView down_img_2 = (ImageView) view.findViewById(R.id.down_img_2);
            FrameLayout down_img_2_layout = (FrameLayout) view.findViewById(R.id.down_img_2_layout);
            ImageView down_img_3 = (ImageView) view.findViewById(R.id.down_img_3);
            FrameLayout down_img_3_layout = (FrameLayout) view.findViewById(R.id.down_img_3_layout);


            // All three rows are hidden first, because a recycled view may still show the grid of
            // an earlier entry. A list of 1 to 9 images then fills rows of three, top to bottom.
            // Zero images, more than 9, or a null list leaves the grid hidden.
            up_img_layout.setVisibility(View.GONE);
            middle_img_layout.setVisibility(View.GONE);
            down_img_layout.setVisibility(View.GONE);

            //图片集合
            if (model.getImglist() != null) {
                //一张图片
                if (model.getImglist().size() == 1) {
                    // One image: only the top row is shown. Each cell's tag is "row,number" with a
                    // 1-based image number, e.g. "4,1" for the first image of list row 4, which
                    // onClickImageView splits apart.
                    up_img_layout.setVisibility(View.VISIBLE);

                    up_img_1.setVisibility(View.VISIBLE);
                    up_img_1_layout.setVisibility(View.VISIBLE);
                    up_img_1_layout.setTag(i + "," + 1);
                    up_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });

                    // Each shown image is sized to an imgW square before loading, so every
                    // thumbnail in the grid has the same size.
                    ViewGroup.LayoutParams lp1 = up_img_1.getLayoutParams();
                    lp1.width = imgW;
                    lp1.height = imgW;
                    up_img_1.setLayoutParams(lp1);

                    // Glide loads the image with the theme's default image as placeholder and no
                    // animation; any exception is reported through uploadError rather than thrown.
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(0))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }

                    // The unused cells of the row are INVISIBLE, not GONE, so they still take up
                    // their space in the three-column row.
                    up_img_2_layout.setVisibility(View.INVISIBLE);
                    up_img_2.setVisibility(View.INVISIBLE);
                    ViewGroup.LayoutParams lp2 = up_img_2.getLayoutParams();
                    lp2.width = imgW;
                    lp2.height = imgW;
                    up_img_2.setLayoutParams(lp2);

                    up_img_3.setVisibility(View.INVISIBLE);
                    up_img_3_layout.setVisibility(View.INVISIBLE);
                    ViewGroup.LayoutParams lp3 = up_img_3.getLayoutParams();
                    lp3.width = imgW;
                    lp3.height = imgW;
                    up_img_3.setLayoutParams(lp3);

                } else if (model.getImglist().size() == 2) {
                    // Two images: cells 1 and 2 of the top row, tagged 1 and 2; cell 3 is kept as
                    // empty space.
                    up_img_layout.setVisibility(View.VISIBLE);

                    up_img_1.setVisibility(View.VISIBLE);
                    up_img_1_layout.setVisibility(View.VISIBLE);
                    up_img_1_layout.setTag(i + "," + 1);
                    up_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp1 = up_img_1.getLayoutParams();
                    lp1.width = imgW;
                    lp1.height = imgW;
                    up_img_1.setLayoutParams(lp1);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(0))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }

                    up_img_2.setVisibility(View.VISIBLE);
                    up_img_2_layout.setVisibility(View.VISIBLE);
                    up_img_2_layout.setTag(i + "," + 2);
                    up_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp2 = up_img_2.getLayoutParams();
                    lp2.width = imgW;
                    lp2.height = imgW;
                    up_img_2.setLayoutParams(lp2);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(1))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }

                    up_img_3.setVisibility(View.INVISIBLE);
                    up_img_3_layout.setVisibility(View.INVISIBLE);
                } else if (model.getImglist().size() == 3) {
                    // Three images fill the top row, tagged 1 to 3 and loaded from indexes 0 to 2.
                    up_img_layout.setVisibility(View.VISIBLE);

                    up_img_1.setVisibility(View.VISIBLE);
                    up_img_1_layout.setVisibility(View.VISIBLE);
                    up_img_1_layout.setVisibility(View.VISIBLE);
                    up_img_1_layout.setTag(i + "," + 1);
                    up_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp1 = up_img_1.getLayoutParams();
                    lp1.width = imgW;
                    lp1.height = imgW;
                    up_img_1.setLayoutParams(lp1);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(0))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_2.setVisibility(View.VISIBLE);
                    up_img_2_layout.setVisibility(View.VISIBLE);
                    up_img_2_layout.setTag(i + "," + 2);
                    up_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp2 = up_img_2.getLayoutParams();
                    lp2.width = imgW;
                    lp2.height = imgW;
                    up_img_2.setLayoutParams(lp2);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(1))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_3.setVisibility(View.VISIBLE);
                    up_img_3_layout.setVisibility(View.VISIBLE);
                    up_img_3_layout.setTag(i + "," + 3);
                    up_img_3_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp3 = up_img_3.getLayoutParams();
                    lp3.width = imgW;
                    lp3.height = imgW;
                    up_img_3.setLayoutParams(lp3);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(2))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_3);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                } else if (model.getImglist().size() == 4) {
                    // Four images: the full top row plus the first cell of the middle row.
                    up_img_layout.setVisibility(View.VISIBLE);

                    up_img_1.setVisibility(View.VISIBLE);
                    up_img_1_layout.setVisibility(View.VISIBLE);
                    up_img_1_layout.setTag(i + "," + 1);
                    up_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp1 = up_img_1.getLayoutParams();
                    lp1.width = imgW;
                    lp1.height = imgW;
                    up_img_1.setLayoutParams(lp1);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(0))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_2.setVisibility(View.VISIBLE);
                    up_img_2_layout.setVisibility(View.VISIBLE);
                    up_img_2_layout.setTag(i + "," + 2);
                    up_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp2 = up_img_2.getLayoutParams();
                    lp2.width = imgW;
                    lp2.height = imgW;
                    up_img_2.setLayoutParams(lp2);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(1))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_3.setVisibility(View.VISIBLE);
                    up_img_3_layout.setVisibility(View.VISIBLE);
                    up_img_3_layout.setTag(i + "," + 3);
                    up_img_3_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp3 = up_img_3.getLayoutParams();
                    lp3.width = imgW;
                    lp3.height = imgW;
                    up_img_3.setLayoutParams(lp3);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(2))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_3);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    // The middle row appears from the fourth image on; its first cell is tagged 4
                    // and loads index 3.
                    middle_img_layout.setVisibility(View.VISIBLE);

                    middle_img_1.setVisibility(View.VISIBLE);
                    middle_img_1_layout.setVisibility(View.VISIBLE);
                    middle_img_1_layout.setTag(i + "," + 4);
                    middle_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp4 = middle_img_1.getLayoutParams();
                    lp4.width = imgW;
                    lp4.height = imgW;
                    middle_img_1.setLayoutParams(lp4);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(3))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }

                    // Cells 2 and 3 of the middle row stay as empty space when there are exactly
                    // four images.
                    middle_img_2.setVisibility(View.INVISIBLE);
                    middle_img_2_layout.setVisibility(View.INVISIBLE);

                    middle_img_3.setVisibility(View.INVISIBLE);
                    middle_img_3_layout.setVisibility(View.INVISIBLE);

                } else if (model.getImglist().size() == 5) {
                    // Five images: the full top row and the first two middle cells, tagged 4 and
                    // 5.
                    up_img_layout.setVisibility(View.VISIBLE);

                    up_img_1.setVisibility(View.VISIBLE);
                    up_img_1_layout.setVisibility(View.VISIBLE);
                    up_img_1_layout.setTag(i + "," + 1);
                    up_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp1 = up_img_1.getLayoutParams();
                    lp1.width = imgW;
                    lp1.height = imgW;
                    up_img_1.setLayoutParams(lp1);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(0))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_2.setVisibility(View.VISIBLE);
                    up_img_2_layout.setVisibility(View.VISIBLE);
                    up_img_2_layout.setTag(i + "," + 2);
                    up_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp2 = up_img_2.getLayoutParams();
                    lp2.width = imgW;
                    lp2.height = imgW;
                    up_img_2.setLayoutParams(lp2);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(1))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_3.setVisibility(View.VISIBLE);
                    up_img_3_layout.setVisibility(View.VISIBLE);
                    up_img_3_layout.setTag(i + "," + 3);
                    up_img_3_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp3 = up_img_3.getLayoutParams();
                    lp3.width = imgW;
                    lp3.height = imgW;
                    up_img_3.setLayoutParams(lp3);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(2))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_3);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_layout.setVisibility(View.VISIBLE);

                    middle_img_1.setVisibility(View.VISIBLE);
                    middle_img_1_layout.setVisibility(View.VISIBLE);
                    middle_img_1_layout.setTag(i + "," + 4);
                    middle_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp4 = middle_img_1.getLayoutParams();
                    lp4.width = imgW;
                    lp4.height = imgW;
                    middle_img_1.setLayoutParams(lp4);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(3))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_2.setVisibility(View.VISIBLE);
                    middle_img_2_layout.setVisibility(View.VISIBLE);
                    middle_img_2_layout.setTag(i + "," + 5);
                    middle_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp5 = middle_img_2.getLayoutParams();
                    lp5.width = imgW;
                    lp5.height = imgW;
                    middle_img_2.setLayoutParams(lp5);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(4))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }

                    middle_img_3.setVisibility(View.INVISIBLE);
                    middle_img_3_layout.setVisibility(View.INVISIBLE);
                } else if (model.getImglist().size() == 6) {
                    // Six images fill the top and middle rows; the bottom row stays hidden.
                    up_img_layout.setVisibility(View.VISIBLE);

                    up_img_1.setVisibility(View.VISIBLE);
                    up_img_1_layout.setVisibility(View.VISIBLE);
                    up_img_1_layout.setTag(i + "," + 1);
                    up_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp1 = up_img_1.getLayoutParams();
                    lp1.width = imgW;
                    lp1.height = imgW;
                    up_img_1.setLayoutParams(lp1);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(0))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_2.setVisibility(View.VISIBLE);
                    up_img_2_layout.setVisibility(View.VISIBLE);
                    up_img_2_layout.setTag(i + "," + 2);
                    up_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp2 = up_img_2.getLayoutParams();
                    lp2.width = imgW;
                    lp2.height = imgW;
                    up_img_2.setLayoutParams(lp2);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(1))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_3.setVisibility(View.VISIBLE);
                    up_img_3_layout.setVisibility(View.VISIBLE);
                    up_img_3_layout.setTag(i + "," + 3);
                    up_img_3_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp3 = up_img_3.getLayoutParams();
                    lp3.width = imgW;
                    lp3.height = imgW;
                    up_img_3.setLayoutParams(lp3);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(2))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_3);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_layout.setVisibility(View.VISIBLE);

                    middle_img_1.setVisibility(View.VISIBLE);
                    middle_img_1_layout.setVisibility(View.VISIBLE);
                    middle_img_1_layout.setTag(i + "," + 4);
                    middle_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp4 = middle_img_1.getLayoutParams();
                    lp4.width = imgW;
                    lp4.height = imgW;
                    middle_img_1.setLayoutParams(lp4);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(3))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_2.setVisibility(View.VISIBLE);
                    middle_img_2_layout.setVisibility(View.VISIBLE);
                    middle_img_2_layout.setTag(i + "," + 5);
                    middle_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp5 = middle_img_2.getLayoutParams();
                    lp5.width = imgW;
                    lp5.height = imgW;
                    middle_img_2.setLayoutParams(lp5);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(4))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_3.setVisibility(View.VISIBLE);
                    middle_img_3_layout.setVisibility(View.VISIBLE);
                    middle_img_3_layout.setTag(i + "," + 6);
                    middle_img_3_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp6 = middle_img_3.getLayoutParams();
                    lp6.width = imgW;
                    lp6.height = imgW;
                    middle_img_3.setLayoutParams(lp6);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(5))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_3);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                } else if (model.getImglist().size() == 7) {
                    // Seven images: top and middle rows full, plus the first bottom cell, tagged 7
                    // and loaded from index 6.
                    up_img_layout.setVisibility(View.VISIBLE);

                    up_img_1.setVisibility(View.VISIBLE);
                    up_img_1_layout.setVisibility(View.VISIBLE);
                    up_img_1_layout.setTag(i + "," + 1);
                    up_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp1 = up_img_1.getLayoutParams();
                    lp1.width = imgW;
                    lp1.height = imgW;
                    up_img_1.setLayoutParams(lp1);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(0))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_2.setVisibility(View.VISIBLE);
                    up_img_2_layout.setVisibility(View.VISIBLE);
                    up_img_2_layout.setTag(i + "," + 2);
                    up_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp2 = up_img_2.getLayoutParams();
                    lp2.width = imgW;
                    lp2.height = imgW;
                    up_img_2.setLayoutParams(lp2);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(1))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_3.setVisibility(View.VISIBLE);
                    up_img_3_layout.setVisibility(View.VISIBLE);
                    up_img_3_layout.setTag(i + "," + 3);
                    up_img_3_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp3 = up_img_3.getLayoutParams();
                    lp3.width = imgW;
                    lp3.height = imgW;
                    up_img_3.setLayoutParams(lp3);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(2))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_3);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_layout.setVisibility(View.VISIBLE);

                    middle_img_1.setVisibility(View.VISIBLE);
                    middle_img_1_layout.setVisibility(View.VISIBLE);
                    middle_img_1_layout.setTag(i + "," + 4);
                    middle_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp4 = middle_img_1.getLayoutParams();
                    lp4.width = imgW;
                    lp4.height = imgW;
                    middle_img_1.setLayoutParams(lp4);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(3))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_2.setVisibility(View.VISIBLE);
                    middle_img_2_layout.setVisibility(View.VISIBLE);
                    middle_img_2_layout.setTag(i + "," + 5);
                    middle_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp5 = middle_img_2.getLayoutParams();
                    lp5.width = imgW;
                    lp5.height = imgW;
                    middle_img_2.setLayoutParams(lp5);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(4))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_3.setVisibility(View.VISIBLE);
                    middle_img_3_layout.setVisibility(View.VISIBLE);
                    middle_img_3_layout.setTag(i + "," + 6);
                    middle_img_3_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp6 = middle_img_3.getLayoutParams();
                    lp6.width = imgW;
                    lp6.height = imgW;
                    middle_img_3.setLayoutParams(lp6);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(5))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_3);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    down_img_layout.setVisibility(View.VISIBLE);

                    down_img_1.setVisibility(View.VISIBLE);
                    down_img_1_layout.setVisibility(View.VISIBLE);
                    down_img_1_layout.setTag(i + "," + 7);
                    down_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp7 = down_img_1.getLayoutParams();
                    lp7.width = imgW;
                    lp7.height = imgW;
                    down_img_1.setLayoutParams(lp7);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(6))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(down_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    down_img_2.setVisibility(View.INVISIBLE);
                    down_img_2_layout.setVisibility(View.INVISIBLE);

                    down_img_3.setVisibility(View.INVISIBLE);
                    down_img_3_layout.setVisibility(View.INVISIBLE);
                } else if (model.getImglist().size() == 8) {
                    // Eight images: the bottom row holds images 7 and 8, and its third cell is
                    // empty space.
                    up_img_layout.setVisibility(View.VISIBLE);

                    up_img_1.setVisibility(View.VISIBLE);
                    up_img_1_layout.setVisibility(View.VISIBLE);
                    up_img_1_layout.setTag(i + "," + 1);
                    up_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp1 = up_img_1.getLayoutParams();
                    lp1.width = imgW;
                    lp1.height = imgW;
                    up_img_1.setLayoutParams(lp1);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(0))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_2.setVisibility(View.VISIBLE);
                    up_img_2_layout.setVisibility(View.VISIBLE);
                    up_img_2_layout.setTag(i + "," + 2);
                    up_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp2 = up_img_2.getLayoutParams();
                    lp2.width = imgW;
                    lp2.height = imgW;
                    up_img_2.setLayoutParams(lp2);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(1))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_3.setVisibility(View.VISIBLE);
                    up_img_3_layout.setVisibility(View.VISIBLE);
                    up_img_3_layout.setTag(i + "," + 3);
                    up_img_3_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp3 = up_img_3.getLayoutParams();
                    lp3.width = imgW;
                    lp3.height = imgW;
                    up_img_3.setLayoutParams(lp3);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(2))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_3);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_layout.setVisibility(View.VISIBLE);

                    middle_img_1.setVisibility(View.VISIBLE);
                    middle_img_1_layout.setVisibility(View.VISIBLE);
                    middle_img_1_layout.setTag(i + "," + 4);
                    middle_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp4 = middle_img_1.getLayoutParams();
                    lp4.width = imgW;
                    lp4.height = imgW;
                    middle_img_1.setLayoutParams(lp4);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(3))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_2.setVisibility(View.VISIBLE);
                    middle_img_2_layout.setVisibility(View.VISIBLE);
                    middle_img_2_layout.setTag(i + "," + 5);
                    middle_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp5 = middle_img_2.getLayoutParams();
                    lp5.width = imgW;
                    lp5.height = imgW;
                    middle_img_2.setLayoutParams(lp5);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(4))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_3.setVisibility(View.VISIBLE);
                    middle_img_3_layout.setVisibility(View.VISIBLE);
                    middle_img_3_layout.setTag(i + "," + 6);
                    middle_img_3_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp6 = middle_img_3.getLayoutParams();
                    lp6.width = imgW;
                    lp6.height = imgW;
                    middle_img_3.setLayoutParams(lp6);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(5))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_3);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    down_img_layout.setVisibility(View.VISIBLE);

                    down_img_1.setVisibility(View.VISIBLE);
                    down_img_1_layout.setVisibility(View.VISIBLE);
                    down_img_1_layout.setTag(i + "," + 7);
                    down_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp7 = down_img_1.getLayoutParams();
                    lp7.width = imgW;
                    lp7.height = imgW;
                    down_img_1.setLayoutParams(lp7);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(6))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(down_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    down_img_2.setVisibility(View.VISIBLE);
                    down_img_2_layout.setVisibility(View.VISIBLE);
                    down_img_2_layout.setTag(i + "," + 8);
                    down_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp8 = down_img_2.getLayoutParams();
                    lp8.width = imgW;
                    lp8.height = imgW;
                    down_img_2.setLayoutParams(lp8);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(7))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(down_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    down_img_3.setVisibility(View.INVISIBLE);
                    down_img_3_layout.setVisibility(View.INVISIBLE);
                } else if (model.getImglist().size() == 9) {
                    // Nine images fill all three rows; the last cell is tagged 9 and loads index
                    // 8.
                    up_img_layout.setVisibility(View.VISIBLE);

                    up_img_1.setVisibility(View.VISIBLE);
                    up_img_1_layout.setVisibility(View.VISIBLE);
                    up_img_1_layout.setTag(i + "," + 1);
                    up_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp1 = up_img_1.getLayoutParams();
                    lp1.width = imgW;
                    lp1.height = imgW;
                    up_img_1.setLayoutParams(lp1);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(0))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_2.setVisibility(View.VISIBLE);
                    up_img_2_layout.setVisibility(View.VISIBLE);
                    up_img_2_layout.setTag(i + "," + 2);
                    up_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp2 = up_img_2.getLayoutParams();
                    lp2.width = imgW;
                    lp2.height = imgW;
                    up_img_2.setLayoutParams(lp2);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(1))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    up_img_3.setVisibility(View.VISIBLE);
                    up_img_3_layout.setVisibility(View.VISIBLE);
                    up_img_3_layout.setTag(i + "," + 3);
                    up_img_3_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp3 = up_img_3.getLayoutParams();
                    lp3.width = imgW;
                    lp3.height = imgW;
                    up_img_3.setLayoutParams(lp3);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(2))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(up_img_3);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_layout.setVisibility(View.VISIBLE);

                    middle_img_1.setVisibility(View.VISIBLE);
                    middle_img_1_layout.setVisibility(View.VISIBLE);
                    middle_img_1_layout.setTag(i + "," + 4);
                    middle_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp4 = middle_img_1.getLayoutParams();
                    lp4.width = imgW;
                    lp4.height = imgW;
                    middle_img_1.setLayoutParams(lp4);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(3))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_2.setVisibility(View.VISIBLE);
                    middle_img_2_layout.setVisibility(View.VISIBLE);
                    middle_img_2_layout.setTag(i + "," + 5);
                    middle_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp5 = middle_img_2.getLayoutParams();
                    lp5.width = imgW;
                    lp5.height = imgW;
                    middle_img_2.setLayoutParams(lp5);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(4))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    middle_img_3.setVisibility(View.VISIBLE);
                    middle_img_3_layout.setVisibility(View.VISIBLE);
                    middle_img_3_layout.setTag(i + "," + 6);
                    middle_img_3_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp6 = middle_img_3.getLayoutParams();
                    lp6.width = imgW;
                    lp6.height = imgW;
                    middle_img_3.setLayoutParams(lp6);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(5))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(middle_img_3);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    down_img_layout.setVisibility(View.VISIBLE);

                    down_img_1.setVisibility(View.VISIBLE);
                    down_img_1_layout.setVisibility(View.VISIBLE);
                    down_img_1_layout.setTag(i + "," + 7);
                    down_img_1_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp7 = down_img_1.getLayoutParams();
                    lp7.width = imgW;
                    lp7.height = imgW;
                    down_img_1.setLayoutParams(lp7);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(6))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(down_img_1);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    down_img_2.setVisibility(View.VISIBLE);
                    down_img_2_layout.setVisibility(View.VISIBLE);
                    down_img_2_layout.setTag(i + "," + 8);
                    down_img_2_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp8 = down_img_2.getLayoutParams();
                    lp8.width = imgW;
                    lp8.height = imgW;
                    down_img_2.setLayoutParams(lp8);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(7))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(down_img_2);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                    down_img_3.setVisibility(View.VISIBLE);
                    down_img_3_layout.setVisibility(View.VISIBLE);
                    down_img_3_layout.setTag(i + "," + 9);
                    down_img_3_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("TAG", "点击了图片:" + v.getTag());
                            onClickImageView(v);
                        }
                    });
                    ViewGroup.LayoutParams lp9 = down_img_3.getLayoutParams();
                    lp9.width = imgW;
                    lp9.height = imgW;
                    down_img_3.setLayoutParams(lp9);
                    try {
                        Glide
                                .with(BookmarkListActivity.this)
                                .load(model.getImglist().get(8))
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(down_img_3);
                    }catch (Exception e){
                        LangPublishActivity.uploadError("收藏夹加载图片报错："+e.getLocalizedMessage());
                    }
                }


            }

            //底部操作按钮
            if (model.getCommentcount() == 0) {
                // With no comments the label reads "回复" for types 0 and 3, or when the type name
                // contains "评论", and "评论" otherwise. With comments it shows the count.
                if (model.getType()==0 || model.getType()==3 ||(! CommonUtils.isEmpty(model.getTypename()) && model.getTypename().contains("评论"))) {
                    banner_comment_count.setText("回复");
                }else{
                    banner_comment_count.setText("评论");
                }

            } else {
                banner_comment_count.setText(model.getCommentcount() + "");
            }
            // The comment button opens the same detail screen as a plain row tap.
            banner_comment_layout.setTag(i);
            banner_comment_layout.setClickable(true);
            banner_comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    collectShare((int) view.getTag(), false);
                }
            });


            //点赞
            if (model.getLikecount() == 0) {
                // A zero like count shows the label "笔芯" instead of 0.
                banner_like_count.setText("笔芯");
            } else {
                banner_like_count.setText(model.getLikecount() + "");
            }

            // Liked entries get the selected icon and a green count; the others get the plain icon
            // and the default color. Both are set on each bind, because the view may be recycled.
            if (model.isLiked()) {
                banner_like_icon.setImageResource(R.drawable.my_like_select);
                banner_like_count.setTextColor(ContextCompat.getColor(BookmarkListActivity.this, R.color.lightGreenColor));
            } else {
                banner_like_icon.setImageResource(R.drawable.my_like);
                banner_like_count.setTextColor(ContextCompat.getColor(BookmarkListActivity.this, R.color.defaultSmallFontColor));
            }

            // The like button passes the row index from its tag to onClickLike.
            banner_like_layout.setTag(i);
            banner_like_layout.setClickable(true);
            banner_like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickLike((int) view.getTag());
                }
            });


            // When the logged-in user owns this folder, the collect button becomes a delete
            // button. onClickCollect makes the same check to choose between delete and collect.
            if (CommonUtils.isLogin() && bookmarkModel.getUserid().equals(CustomApplication.loginModel.getUid())) {
                banner_collect_icon.setImageResource(R.drawable.my_delete);
                banner_collect_count.setText("删除");
            } else {

                //收藏
                if (model.getCollectcount() == 0) {
                    banner_collect_count.setText("收藏");
                } else {
                    banner_collect_count.setText(model.getCollectcount() + "");
                }


                // Outside the owner case, a collected entry gets the selected icon and a green
                // count, and any other entry gets the plain icon and the default color.
                if (model.isCollected()) {
                    banner_collect_icon.setImageResource(R.drawable.my_collect_select);
                    banner_collect_count.setTextColor(ContextCompat.getColor(BookmarkListActivity.this, R.color.lightGreenColor));
                } else {
                    banner_collect_icon.setImageResource(R.drawable.my_collection);
                    banner_collect_count.setTextColor(ContextCompat.getColor(BookmarkListActivity.this, R.color.defaultSmallFontColor));
                }
            }


            banner_collect_layout.setTag(i);
            banner_collect_layout.setClickable(true);
            banner_collect_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same button calls onClickCollect in both modes; that method decides
                    // between delete and collect.
                    onClickCollect((int) view.getTag());
                }
            });


            //转发
            banner_share_count.setText(model.getSharecount() + "");

            // The share count set just before is replaced in two cases: "详情" with the details icon
            // when the type name contains "评论", and "分享" when the share count is zero.
            if (!CommonUtils.isEmpty(model.getTypename()) && model.getTypename().contains("评论")) {
                banner_share_icon.setImageResource(R.drawable.my_details);
                banner_share_count.setText("详情");
            } else {
                banner_share_icon.setImageResource(R.drawable.my_share);
                if (model.getSharecount()==0) {
                    banner_share_count.setText("分享");
                }
            }

            banner_share_layout.setTag(i);
            banner_share_layout.setClickable(true);
            banner_share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share button calls collectShare with share true; for type 0 and type 3
                    // entries that flag is not passed on to the screen opened.
                    collectShare((int) view.getTag(), true);
                }
            });

            return view;
        }
    }

    /**
     * Opens the author's entry list by sending the author's userid, a type of 1 and the nickname
     * as title to UserLangActivity.
     */
    private void commentUser(int position) {


        hintKeyBoard();

        // Returns when no rows are loaded, e.g. after a refresh emptied the list.
        if (list == null || list.size() == 0) return;

        CollectModel model = list.get(position);

        Intent intent = new Intent(this, UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        startActivity(intent);

    }

    /**
     * Builds the action sheet for one row. A row flagged isdelete gets only "删除". Otherwise it
     * gets "分享" unless its type is 0, "来源" when it has a fromSourceId, then "详情" and "复制", with
     * "删除" always last. Example: a type 2 entry with a source shows 分享, 来源, 详情, 复制, 删除.
     */
    private void commentMore(final int position) {

        hintKeyBoard();

        if (list == null || list.size() == 0) return;

        CollectModel collectModel = list.get(position);

        // Cleared each time, so items from the previous row do not carry over into this sheet.
        moreList.clear();

        if (!collectModel.isdelete()) {

            if (collectModel.getType() != 0) {
                moreList.add("分享");
            }

            if (!CommonUtils.isEmpty(collectModel.getFromSourceId())) {
                // Stored in the field because fromSource reads it when "来源" is picked and takes no
                // arguments.
                this.collectModel = collectModel;
                moreList.add("来源");
            }

            moreList.add("详情");
            moreList.add("复制");
        }

        moreList.add("删除");

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder()
                .setTitle("请选择").setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String item : moreList) {
            actionSheetDialog.addSheetItem(item, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            // The callback's which is mapped to moreList as which - 1, so the
                            // first item corresponds to 1 and a which of 0 does nothing. Example:
                            // tapping the second item gives which 2 and moreList.get(1).
                            if (which > 0) {
                                String item = moreList.get(which - 1);
                                if (item.equals("分享")) {
                                    collectShare(position, true);
                                } else if (item.equals("详情")) {
                                    collectShare(position, false);
                                } else if (item.equals("删除")) {
                                    // "删除" goes through onClickCollect, which deletes only for the
                                    // folder owner and otherwise tries to collect the entry.
                                    onClickCollect(position);
                                } else if(item.equals("来源")){
                                    fromSource();
                                } else if (item.equals("复制")) {
                                    if (list == null || list.size() == 0) {
                                        return;
                                    }
                                    // The position is checked again because the list may have
                                    // changed while the sheet was open.
                                    if (position < 0 || position >= list.size()) {
                                        return;
                                    }
                                    CollectModel homeModel = list.get(position);
                                    AppCommon.showMenu(BookmarkListActivity.this,
                                            homeModel.getTitle(), homeModel.isOriginal(), homeModel.getSourceid(), null);
                                }
                            }

                        }
                    });
        }
        actionSheetDialog.show();
    }



    /**
     * 分享或查看详情
     */
    private void collectShare(int position, final boolean share) {

        // Opens an entry by its type after fetching the full record by sourceid. Types 0 and 3
        // open LangCommentActivity, 1 opens LangDetailActivity, and 2 opens WZTContentActivity;
        // other types do nothing. The position must be a valid index into list. Network errors are
        // ignored, so nothing opens and nothing is shown.
        hintKeyBoard();

        CollectModel collectModel = list.get(position);

        // Type 0 is fetched from commentcontent, and isShare is always false here, whatever share
        // was.
        if (collectModel.getType() == 0) {
            HashMap<String, String> pa = new HashMap<>();
            pa.put("id", collectModel.getSourceid());
            pa.put("token", CustomApplication.loginModel.getToken());
            HttpsUtils.miniAppDo(pa,  "miniapp/langappid/commentcontent.do", new HttpCallBack() {
                @Override
                public void onSuccess(String s) {
                    CommonModel commonModel = GsonTools.getCommonModel(s);
                    if (commonModel.getFlag().equals("1")) {

                        DryCommentModel dryCommentModel = GsonTools.getCommentModel(s);
                        Intent intent = new Intent(BookmarkListActivity.this, LangCommentActivity.class);
                        intent.putExtra("id", dryCommentModel.getSourceid());
                        intent.putExtra("isShare", false);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DryCommentModel", dryCommentModel);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else {
                        CustomApplication.showTip(commonModel, BookmarkListActivity.this);
                    }
                }

                @Override
                public void onError(String s) {

                }
            });
        } else if (collectModel.getType() == 1) {

            HashMap<String, String> pa = new HashMap<>();
            pa.put("id", collectModel.getSourceid());
            pa.put("token", CustomApplication.loginModel.getToken());
            // Type 1 is fetched from getlanginfo, and the share flag is passed on to the detail
            // screen.
            HttpsUtils.miniAppDo(pa,  "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
                @Override
                public void onSuccess(String s) {
                    CommonModel commonModel = GsonTools.getCommonModel(s);
                    if (commonModel.getFlag().equals("1")) {
                        LangInfoModel model = GsonTools.getLangInfoModel(s);
                        // The detail screen opens only for status 1; any other status ends without
                        // a message.
                        if (model.getStatus() == 1) {
                            Intent intent = new Intent(BookmarkListActivity.this, LangDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", model);
                            intent.putExtras(bundle);
                            intent.putExtra("share", share);
                            startActivity(intent);
                        }
                    } else {
                        CustomApplication.showTip(commonModel, BookmarkListActivity.this);
                    }
                }

                @Override
                public void onError(String s) {

                }
            });
        } else if (collectModel.getType() == 2) {
            HashMap<String, String> pa = new HashMap<>();
            pa.put("id", collectModel.getSourceid());
            pa.put("token", CustomApplication.loginModel.getToken());
            // Type 2 is fetched from the content info endpoint and opens WZTContentActivity with
            // the share flag.
            HttpsUtils.miniAppDo(pa,  "weishu/content/info.do", new HttpCallBack() {
                @Override
                public void onSuccess(String s) {
                    CommonModel commonModel = GsonTools.getCommonModel(s);
                    if (commonModel.getFlag().equals("1")) {

                        WeiShuContentDetailModel detailModel = GsonTools.getWeiShuContentDetailModel(s);
                        Intent intent = new Intent(BookmarkListActivity.this, WZTContentActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", detailModel);
                        intent.putExtra("share", share);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else {
                        CustomApplication.showTip(commonModel, BookmarkListActivity.this);
                    }
                }

                @Override
                public void onError(String s) {

                }
            });
        } else if (collectModel.getType() == 3) {
            HashMap<String, String> pa = new HashMap<>();
            pa.put("id", collectModel.getSourceid());
            pa.put("token", CustomApplication.loginModel.getToken());
            // Type 3 is fetched from the theme comment detail endpoint and opens the comment
            // screen with type 1 and no share flag.
            HttpsUtils.miniAppDo(pa,  "weishu/theme/comment/detail.do", new HttpCallBack() {
                @Override
                public void onSuccess(String s) {
                    CommonModel commonModel = GsonTools.getCommonModel(s);
                    if (commonModel.getFlag().equals("1")) {

                        DryCommentModel dryCommentModel = GsonTools.getCommentModel(s);
                        Intent intent = new Intent(BookmarkListActivity.this, LangCommentActivity.class);
                        intent.putExtra("id", dryCommentModel.getSourceid());
                        intent.putExtra("type",1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DryCommentModel", dryCommentModel);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else {
                        CustomApplication.showTip(commonModel, BookmarkListActivity.this);
                    }
                }

                @Override
                public void onError(String s) {

                }
            });

        }
    }


    /**
     * 点赞
     */
    private void onClickLike(int position) {

        // Likes an entry once. The count and liked flag change locally and the row is redrawn
        // before the request goes out. An entry already liked returns at once, so there is no
        // unlike here. Example: likecount 4 shows 5 at once.
        hintKeyBoard();

        // Liking requires a login; a guest is sent to LoginActivity instead.
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        final CollectModel collectModel = list.get(position);

        if (collectModel.isLiked()) {
            return;
        }

        collectModel.setLikecount(collectModel.getLikecount() + 1);
        collectModel.setLiked(true);
        adapter.notifyDataSetChanged();

        // Each type posts to its own like endpoint with the token and sourceid; type 1 also sends
        // type "1" and answerid "0". The responses are only logged or left unread.
        if (collectModel.getType() == 0) {
            Map<String, String> pa = new HashMap<>();
            pa.put("token", CustomApplication.loginModel.getToken());
            pa.put("id", collectModel.getSourceid());
            HttpsUtils.miniAppDo(pa,"miniapp/langappid/langlikecomment.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onError(String error) {

                }
            });
        } else if (collectModel.getType() == 1) {
            HashMap<String, String> pa = new HashMap<>();
            pa.put("token", CustomApplication.loginModel.getToken());
            pa.put("id", collectModel.getSourceid());
            pa.put("type", "1");
            pa.put("answerid", "0");
            HttpsUtils.miniAppDo(pa,"miniapp/langappid/langcl.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }

                @Override
                public void onError(String error) {

                }
            });
        } else if (collectModel.getType() == 2) {
            HashMap<String, String> pa = new HashMap<>();
            pa.put("token", CustomApplication.loginModel.getToken());
            pa.put("id", collectModel.getSourceid());
            HttpsUtils.miniAppDo(pa,"weishu/content/like.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "笔芯结果：" + result);
                }

                @Override
                public void onError(String error) {

                }
            });
        } else if (collectModel.getType() == 3) {
            Map<String, String> pa = new HashMap<>();
            pa.put("token", CustomApplication.loginModel.getToken());
            pa.put("id", collectModel.getSourceid());
            HttpsUtils.miniAppDo(pa,"weishu/theme/comment/like.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * For the folder owner, asks for confirmation and then removes the entry from this folder. For
     * anyone else, collects the entry once through AppCommon.showCollection.
     */
    private void onClickCollect(final int position) {

        hintKeyBoard();

        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        final CollectModel collectModel = list.get(position);


        // Same owner test as getView, so the action taken matches the label the user saw on the
        // button.
        if (CommonUtils.isLogin() && bookmarkModel.getUserid().equals(CustomApplication.loginModel.getUid())) {

            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("确定要从本收藏夹中删除吗？");
            builder.setPositiveButton("删除", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // The delete request is sent from a new thread, and the success handling is
                    // posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Map<String, String> map = new HashMap<>();
                            map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                            map.put("bookmarkId", bookmarkModel.getBookmarkId()+"");
                            // contentId is the entry's own id, not its sourceid; bookmarkId names
                            // the folder it is removed from.
                            map.put("contentId", collectModel.getId()+"");

                            HttpsUtils.miniAppDo(map, "bookmark/content/delete.do", new HttpCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    final CommonModel commonModel = GsonTools.getCommonModel(result);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (commonModel.getFlag().equals("1")) {
                                                ToastUtil.show(BookmarkListActivity.this, "删除成功");
                                                // The entry is removed by object rather than by
                                                // index, then the list is redrawn.
                                                list.remove(collectModel);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                CustomApplication.showTip(commonModel, BookmarkListActivity.this);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(String error) {
                                    ToastUtil.show(BookmarkListActivity.this,"删除失败，请稍后尝试~");
                                }
                            });
                        }
                    }) {

                    }.start();

                }
            });
            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();

            return;
        }
        //收藏
        if (collectModel.isCollected()) {
            // An entry that is already collected is left alone; there is no uncollect here.
            return;
        }

        String type = "";

        // Only types 0 to 3 are mapped to a type string; any other type leaves it empty and
        // nothing happens.
        if (collectModel.getType() == 0) {
            type = "0";
        } else if (collectModel.getType() == 1) {
            type = "1";
        } else if (collectModel.getType() == 2) {
            type = "2";
        } else if (collectModel.getType() == 3) {
            type = "3";
        }

        if (CommonUtils.isEmpty(type)) {
            return;
        }

        AppCommon.showCollection(this, collectModel.getSourceid(), type, new CollectionCallBack() {
            @Override
            public void onResult(boolean isSuccess) {
                // On success the entry is marked collected and its count goes up by one on the
                // main thread, so the button turns green and shows e.g. 3 instead of 2.
                if (isSuccess) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            collectModel.setCollected(true);
                            collectModel.setCollectcount(collectModel.getCollectcount() + 1);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }


    /**
     * Opens the full-screen preview for one grid image. It reads the "row,number" tag from the
     * tapped cell, then starts SelfImagePreviewActivity at that image with the entry's img value,
     * the cell's window position and the imgW size.
     */
    private void onClickImageView(View v) {

        hintKeyBoard();

        if (list == null || list.size() == 0) {
            return;
        }


        // CustomApplication.isWatchingImg is set to true before launching, so further taps while
        // it stays true do nothing.
        if (CustomApplication.isWatchingImg) {
            return;
        }

        CustomApplication.isWatchingImg = true;

        // Example: tag "4,3" gives list row 4 and preview position 2, which is the third image.
        List<String> sList = CommonUtils.stringToArrayList(v.getTag().toString());

        CollectModel langModel = list.get(Integer.valueOf(sList.get(0)));

        int position = Integer.valueOf(sList.get(1)) - 1;

        Intent intent = new Intent(this, SelfImagePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("isListImg", true);

        // The entry's img value goes to the preview as it is, while the grid itself draws from
        // getImglist.
        intent.putExtra("imgs", langModel.getImg());

        int[] o1 = new int[2];
        v.getLocationInWindow(o1);

        int viewX = o1[0];
        // y is moved up by 20 dp, which is 60 px at density 3. Example: a cell at window y 900
        // sends viewY 840.
        int viewY = o1[1] - (int) (20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));

        intent.putExtra("viewX", viewX);
        intent.putExtra("viewY", viewY);
        intent.putExtra("imgW", imgW);
        intent.putExtra("imgH", imgW);
        startActivity(intent);
        // 0, 0 turns off the default activity transition for this launch.
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the source of the entry stored by commentMore. Type 0 loads the post from getlanginfo
     * and opens LangDetailActivity when its status is 1. Type 2 opens the theme with selectIndex
     * 0. Type 3 opens a theme with selectIndex 1 or a content item, depending on the id. Type 1
     * and a null field do nothing.
     */
    private void fromSource(){
        if(collectModel!=null){


            if(collectModel.getType()==0){
                HashMap<String, String> pa = new HashMap<>();
                pa.put("id",  collectModel.getFromSourceId());
                // The token is sent only when logged in, so a guest can still open a source.
                if (CommonUtils.isLogin()) {
                    pa.put("token", CustomApplication.loginModel.getToken());
                }
                HttpsUtils.miniAppDo(pa, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        // The spinner is hidden whatever the result, before the response is
                        // parsed.
                        avi.hide();
                        CommonModel commonModel = GsonTools.getCommonModel(s);
                        if (commonModel.getFlag().equals("1")) {
                            LangInfoModel langInfoModel = GsonTools.getLangInfoModel(s);

                            if (langInfoModel.getStatus() == 1) {
                                Intent intent = new Intent(BookmarkListActivity.this, LangDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("model", langInfoModel);
                                intent.putExtras(bundle);
                                intent.putExtra("share",false);
                                startActivity(intent);
                            }

                        } else {
                            CustomApplication.showTip(commonModel, BookmarkListActivity.this);
                        }
                    }

                    @Override
                    public void onError(String s) {
                        avi.hide();
                    }
                });
            }else if(collectModel.getType()==2){
                dealWithWZT(collectModel.getFromSourceId(),0);
            }else if(collectModel.getType()==3){
                // 纯数字来源按主题处理，否则按内容处理
                if(CommonUtils.isNumber(collectModel.getFromSourceId())){
                    dealWithWZT(collectModel.getFromSourceId(),1);
                }else{
                    dealWithWZTContent(collectModel.getFromSourceId());
                }
            }
        }
    }

    /**
     * Loads a theme by id. Its owner opens WZTActivity with selectIndex; anyone else is sent
     * through WZTUtils.goToWZT. Network errors are ignored.
     */
    private void dealWithWZT(String id, final int selectIndex){

        HashMap<String, String> pa = new HashMap<>();
        pa.put("id", id);
        if (CommonUtils.isLogin()) {
            pa.put("token", CustomApplication.loginModel.getToken());
        }
        HttpsUtils.miniAppDo(pa, "weishu/theme/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {
                    WeiShuInfoDetailModel model = GsonTools.getWeiShuInfo(s);

                    // The owner test compares the logged-in uid with the theme's userid; a guest
                    // always takes the goToWZT path.
                    if (CommonUtils.isLogin() && CustomApplication.loginModel.getUid().equals(model.getUserid())) {
                        Intent intent = new Intent(BookmarkListActivity.this, WZTActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        intent.putExtra("selectIndex", selectIndex);
                        startActivity(intent);
                    } else {
                        WZTUtils.goToWZT(BookmarkListActivity.this, model);
                    }
                } else {
                    CustomApplication.showTip(commonModel, BookmarkListActivity.this);
                }
            }

            @Override
            public void onError(String s) {}
        });
    }

    /**
     * Loads one content item by id and opens WZTContentActivity without a share flag; a failing
     * flag shows the server's message, and network errors are ignored.
     */
    private void dealWithWZTContent(String id){

        HashMap<String, String> pa = new HashMap<>();
        pa.put("id", id);
        if (CommonUtils.isLogin()) {
            pa.put("token", CustomApplication.loginModel.getToken());
        }
        HttpsUtils.miniAppDo(pa,  "weishu/content/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {
                    WeiShuContentDetailModel model = GsonTools.getWeiShuContentDetailModel(s);
                    Intent intent = new Intent(BookmarkListActivity.this, WZTContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    CustomApplication.showTip(commonModel, BookmarkListActivity.this);
                }
            }

            @Override
            public void onError(String s) {}
        });
    }

    private void dealWithLang(String sourceid) {
        avi.show();
        HashMap<String, String> pa = new HashMap<>();
        pa.put("id", sourceid);
        pa.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(pa, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                avi.hide();
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {
                    LangInfoModel langInfoModel = GsonTools.getLangInfoModel(s);

                    if (langInfoModel.getStatus() == 1) {
                        Intent intent = new Intent(BookmarkListActivity.this, LangDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", langInfoModel);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    }

                } else {
                    CustomApplication.showTip(commonModel, BookmarkListActivity.this);
                }
            }

            @Override
            public void onError(String s) {
                avi.hide();
            }
        });
    }

    private void dealWithComment(String sourceid) {
        avi.show();
        HashMap<String, String> pa = new HashMap<>();
        pa.put("id", sourceid);
        pa.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(pa, "miniapp/langappid/commentcontent.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                avi.hide();
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {
                    DryCommentModel dryCommentModel = GsonTools.getCommentModel(s);
                    Intent intent = new Intent(BookmarkListActivity.this, LangCommentActivity.class);
                    intent.putExtra("id", dryCommentModel.getSourceid());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DryCommentModel", dryCommentModel);
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else {
                    CustomApplication.showTip(commonModel, BookmarkListActivity.this);
                }
            }

            @Override
            public void onError(String s) {
                avi.hide();
            }
        });
    }

}
