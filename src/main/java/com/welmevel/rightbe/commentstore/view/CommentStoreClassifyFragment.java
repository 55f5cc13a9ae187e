/*
 * Shows a searchable, paged list of comment libraries in a ListView under a pull-to-refresh
 * layout, and lets the user open, edit or delete one. Pulling down, searching or the first display
 * all end in getData, which fetches one page of comment/store/list.do on a worker thread and
 * applies the result on the UI thread. A refresh replaces the list and a load-more appends to it,
 * with pageindex tracking the next page. A long-press stores the chosen item in classifyModel,
 * which the edit action and deleteClassify then read. Tapping a row opens CommentStoreActivity,
 * and adding or editing is handed to the host activity held in commentHomeActivity.
 */
package com.welmevel.rightbe.commentstore.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.bumptech.glide.RequestBuilder;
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
import com.welmevel.rightbe.commentstore.activity.CommentHomeActivity;
import com.welmevel.rightbe.commentstore.activity.CommentStoreActivity;
import com.welmevel.rightbe.commentstore.model.CommentStoreClassifyModel;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentStoreClassifyFragment extends BaseAnalyticsFragment {


    private EditText search_edit;
    private Button search_button;
                private
     ListView listview;

    private ImageView no_data_img;

    private AVLoadingIndicatorView avi;

    private Button publish_button;

    private RefreshLayout mRefreshLayout;


    private MyAdapter adapter;

    /**
     * Page size, sent as pageRecord on every list request, so each page asks the server for up to
     * 12 rows.
     */
    private static final int Records = 12;

    private List<CommentStoreClassifyModel> list;

    private View rootView;
    /**
     * Search text taken from search_edit when the search button is tapped; sent as dataContent on
     * every later list request, including load-more, until the next search changes it.
     */
    private String dataContent = "";

    /**
     * Zero-based index of the next page to request. A refresh resets it to 0, and each successful
     * response with at least one row adds one, so after two loaded pages the next load-more asks
     * for pageIndex 2.
     */
    private int pageindex = 0;

    /**
     * Set while a list request is in flight so a second refresh or load-more is dropped instead of
     * sent in parallel; both callbacks of that request clear it.
     */
    private boolean isGetting = false;
    private boolean isHasMore = false;

    /**
     * Item picked by the most recent long-press; the edit action, the delete confirmation text and
     * deleteClassify all read this shared field rather than a captured position.
     */
    private
    CommentStoreClassifyModel classifyModel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept across view re-creation, so wiring, theming and the first
        // auto-refresh happen only once per fragment instance, and the loaded list survives.
        if (rootView == null) {

            rootView = inflater.inflate(
                    R.layout.comment_store_classify_fragment, container, false);

            pageindex = 0;

            if (list == null) {
                list = new ArrayList<CommentStoreClassifyModel>();
            }

            listview = (ListView) rootView.findViewById(R.id.classify_listview);
            adapter =   new MyAdapter();
            listview.setAdapter(adapter);

            // Opens the tapped library in CommentStoreActivity, passing the model as a
            // Serializable extra and sourceId when one has been set.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long row) {
                    hintKeyBoard();
                    if (list != null && list.size() > 0) {
                        // A position one past the last item (for example a row the ListView adds
                        // beyond the adapter's data) is pulled back to the last real item, so
                        // list.get does not go out of range.
                        if (position >= list.size()) {
                            position = position - 1;
                        }
                        CommentStoreClassifyModel model = list.get(position);
                        Intent intent = new Intent(getActivity(),
                                CommentStoreActivity.class);

                        Bundle bundle = new Bundle();
                        // Serializable
                        bundle.putSerializable("model", model);
                        //sourceId
                        if (!CommonUtils.isEmpty(sourceId)){
                            intent.putExtra("sourceId", sourceId);
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });
            // Long-press offers edit and delete for one library through an action sheet; edit goes
            // to the host activity and delete asks for confirmation first.
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                //长点击事件 进入编辑选项
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    hintKeyBoard();
                    if (list != null && list.size() > 0) {
                        if (position >= list.size()) {
                            position = position - 1;
                        }
                        // Stored in a field because the sheet and dialog callbacks run later and
                        // read classifyModel, not the position.
                        classifyModel = list.get(position);
                        final List<String> menu = new ArrayList<String>();

                        menu.add("编辑");
                        menu.add("删除");
                        ActionSheetDialog sheet = new ActionSheetDialog(getActivity()).builder()
                                .setTitle("请选择").setCancelable(false)
                                .setCanceledOnTouchOutside(true);
                        for (String menua : menu) {
                            sheet.addSheetItem(menua, null,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // The sheet's index is treated as 1-based, so which 1
                                            // maps to menu.get(0), the edit entry, and which 2 to
                                            // the delete entry; 0 is ignored.
                                            if (which > 0) {
                                                String item = menu.get(which - 1);
                                                if (item.equals("编辑")) {

                                                    if (classifyModel != null){
                                                        // commentHomeActivity must have been assigned by the
                                                        // host before this runs.
                                                        commentHomeActivity.editCommentStore(classifyModel);
                                                    }

                                                } else if (item.equals("删除")) {
                                                    // Confirmation dialog naming the library; only the
                                                    // positive button calls deleteClassify, the negative
                                                    // one just dismisses.
                                                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                                                    builder.setTitle("温馨提示");
                                                    builder.setMessage("是否要删除评论库："+classifyModel.getClassifyName()+"？");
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
                                                                public void onClick(
                                                                        android.content.DialogInterface dialog,
                                                                        int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            });

                                                    builder.create().show();

                                                }
                                            }
                                        }

                                    });
                        }

                        sheet.show();

                    }
                    // Returning true consumes the long-press, so the normal item click does not
                    // also open the library.
                    return true;//false执行普通的点击事件   true 不执行
                }
            });
            no_data_img = (ImageView) rootView
                    .findViewById(R.id.no_data_img);

            publish_button = (Button) rootView.findViewById(R.id.publish_button);
            // Button shown when the first page comes back empty; it asks the host activity to
            // create a new library, so commentHomeActivity must be set by then.
            publish_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());
            publish_button.setClickable(true);
            publish_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentHomeActivity.addCommentStore();
                }
            });

            // Pull-down triggers onRefresh and pull-up triggers onLoadMore; getData later reads
            // the layout's state to tell which one it is answering.
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);//设置上拉加载是否可用。

            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // A refresh always restarts paging at page 0, so getData fetches the first
                    // page and its success handler clears the old rows.
                    pageindex = 0;
                    getData();
                }
            });

            //area OnLoadMoreListener,
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Load-more keeps the current pageindex, which already points at the page
                    // after the last one loaded.
                    getData();
                }
            });


            search_edit = (EditText) rootView.findViewById(R.id.search_edit);

            search_button = (Button) rootView.findViewById(R.id.search_button);
            search_button.setTextColor(Color.WHITE);
            search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            search_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSearch(v);
                }
            });
            //背景更换
            ((RelativeLayout)rootView.findViewById(R.id.classify_layout)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            listview.setDividerHeight(ScreenUtils.dip2px(getActivity(),1));


            search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
            search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            ((RelativeLayout)rootView.findViewById(R.id.search_top)).setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
            ((RelativeLayout)rootView.findViewById(R.id.search_shape_layout)).setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());


            //area 初次加载时显示为刷新状态
            mRefreshLayout.autoRefresh();




        } else {
            // A View can belong to only one parent, so the cached root is detached from the old
            // container before being returned for re-attachment.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    //area 删除评论库
    private void deleteClassify(){


        // Nothing is sent when no item has been long-pressed.
        if (classifyModel == null) {
            return;
        }
        // The request is started from a worker thread; the callback's UI work is pushed back with
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();

                // The token is read from CustomApplication.loginModel without checking the login
                // first, unlike getData.
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));

                map.put("classifyId", classifyModel.getClassifyId() + "");


                HttpsUtils.miniAppDo(map, "comment/store/delete.do",
                        new HttpCallBack() {
                            @Override
                            public void onSuccess(String result) {

                                final CommonModel commonModel = GsonTools
                                        .getCommonModel(result);
                                // After the fragment is detached there is no activity to post to,
                                // so the result is dropped.
                                if (getActivity() == null) {
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Flag "1" means success: the deleted item is removed
                                        // locally without a new list request. Any other flag is
                                        // passed to CustomApplication.showTip.
                                        if (commonModel.getFlag().equals("1")) {
                                            ToastUtil.show(getActivity(),"删除成功");

                                            // Removes the same model object the long-press stored,
                                            // so the row disappears without refetching the list.
                                            list.remove(classifyModel);
                                            adapter.notifyDataSetChanged();

                                        } else {
                                            CustomApplication.showTip(commonModel,getActivity());
                                        }
                                    }
                                });
                            }

                            // A network failure on delete leaves the list unchanged and shows
                            // nothing.
                            @Override
                            public void onError(String error) {

                            }
                        });
            }
        }.start();

    }



    /**
     * Host activity, assigned from outside; it is called for add and edit.
     */
    public CommentHomeActivity commentHomeActivity = null;

    /**
     * Optional value set from outside and forwarded as the sourceId extra when it is not empty.
     */
    public String sourceId = null;

    /**
     * Adapter over the fragment's shared list field, so any change to list shows up after
     * notifyDataSetChanged.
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
            // The row id is just the position, not an id from the model.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as-is, and every field below is set again each time so no
            // value from the previous item remains.
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.classify_item_layout, null);
            }
            CommentStoreClassifyModel model = list.get(position);


            ImageView classify_icon = (ImageView) convertView
                    .findViewById(R.id.classify_icon);

            TextView classify_name = (TextView) convertView
                    .findViewById(R.id.classify_name);

            TextView wzt_count = (TextView) convertView
                    .findViewById(R.id.wzt_count);
            TextView wzt_title = (TextView)convertView.findViewById(R.id.wzt_title_text);
            wzt_title.setText("评论数量");
            View icon_bg = convertView.findViewById(R.id.icon_bg);
            ImageView private_icon = (ImageView) convertView.findViewById(R.id.private_icon);
            ImageView author_icon = (ImageView) convertView.findViewById(R.id.author_icon);
            // These three views are hidden for every row here, even when a recycled row had shown
            // them.
            icon_bg.setVisibility(View.INVISIBLE);
            private_icon.setVisibility(View.INVISIBLE);
            author_icon.setVisibility(View.INVISIBLE);

            RequestOptions myOptions = new RequestOptions()
                    .error(AppThemeUtils.getInstance().getDefaultImageBg());

            // Glide draws the icon with 5-pixel rounded corners and shows the theme's default
            // image while it loads.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(5));

            //area 圆角图标，加载中显示默认图
            Glide.with(getActivity()).load(model.getIcon()).apply(options)
                    .placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate()
                    .into(classify_icon);
            classify_name.setText(model.getClassifyName());

            classify_name.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            ((RelativeLayout)convertView.findViewById(R.id.classify_item)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            ((LinearLayout)convertView.findViewById(R.id.classify_item_line)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            // The count is converted to text by string concatenation; calling setText with a bare
            // int would be read as a resource id.
            wzt_count.setText(model.getContentCount()+"");


            return convertView;
        }
    }

    /**
     * Hides the soft keyboard only when the input method is active and the focused view has a
     * window token, so it does nothing when no field has focus.
     */
    public void hintKeyBoard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果输入法激活 && 焦点view不为空 && view的token不为空
        if (imm.isActive()
                && getActivity().getCurrentFocus() != null
                && getActivity().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Saves the search text and starts an animated refresh; its onRefresh resets paging to 0 and
     * runs getData with the new dataContent.
     */
    private void onClickSearch(View view) {
        hintKeyBoard();
        dataContent = search_edit.getText().toString();


        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            mRefreshLayout.autoRefresh(100, 300, 1, false);
        }

    }


    /**
     * With true, it scrolls back to the first row if there is any data; with false, it starts a
     * full refresh through the refresh layout.
     */
    public void getFirstData(boolean isTiao) {
        if (isTiao) {
            if (list != null && list.size() > 0) {
                listview.setSelection(0);
            }
        } else {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Fetches one page and merges it into list, with refresh-versus-load-more decided only by the
     * refresh layout's state when the response arrives. It returns early before the view exists
     * and while another request is running.
     */
    private void getData() {
        if (listview == null) {
            return;
        }

        if (isGetting) {
            return;
        }
        isGetting = true;
        new Thread() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();


                map.put("dataContent", CommonUtils.formatString(dataContent));
                // The token is sent only for a logged-in user; the list request goes out without
                // it otherwise.
                if (CommonUtils.isLogin()) {
                    map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                }

                map.put("pageIndex", pageindex + "");
                map.put("pageRecord", Records + "");

                HttpsUtils.miniAppDo(map, "comment/store/list.do",
                        new HttpCallBack() {
                            @Override
                            public void onSuccess(String result) {

                                // Cleared on success before anything else, so even a dropped
                                // response (detached fragment) lets the next request through.
                                isGetting = false;
                                CommonModel commonModel = GsonTools.getCommonModel(result);
                                if (commonModel.getFlag().equals("1")) {
                                    final List<CommentStoreClassifyModel> models = GsonTools
                                            .getCommentStoreClassifyModel(result);

                                    if (getActivity() == null) {
                                        return;
                                    }

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // While a load-more is running the page is appended;
                                            // in any other state, such as a refresh, the old rows
                                            // are cleared first so the page replaces them.
                                            if (mRefreshLayout.getState() == RefreshState.Loading) {
                                                mRefreshLayout.finishLoadMore();
                                            } else {
                                                list.clear();
                                                mRefreshLayout.finishRefresh();
                                            }

                                            // A non-empty page hides the empty-state image and
                                            // publish button. An empty page turns load-more off,
                                            // so paging stops until the next refresh turns it back
                                            // on.
                                            if (models != null && models.size() > 0) {

                                                no_data_img.setVisibility(View.INVISIBLE);
                                                publish_button.setVisibility(View.INVISIBLE);

                                                if (models.size() >= 1) {
                                                    mRefreshLayout.setEnableLoadMore(true);
                                                } else {
                                                    mRefreshLayout.setEnableLoadMore(false);
                                                }

                                                list.addAll(models);
                                            } else {
                                                // 此时没有加载到更多了
                                                isHasMore = false;
                                                mRefreshLayout.setEnableLoadMore(false);
                                            }
                                            adapter.notifyDataSetChanged();

                                            // Only for the first page: scroll to the top, and if
                                            // still nothing is loaded, show the publish button in
                                            // place of the list.
                                            if (pageindex == 0) {
                                                listview.setSelection(0);

                                                if (list.size() == 0) {
                                                    no_data_img.setVisibility(View.INVISIBLE);
                                                    publish_button.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            // pageindex moves on only when rows arrived, so an
                                            // empty load-more result does not skip a page number.
                                            // For example, pages 0 and 1 loaded give pageindex 2.
                                            if (models == null || models.size() <= 0) {

                                            } else {
                                                pageindex++;
                                            }


                                        }
                                    });
                                } else {

                                    if (getActivity() == null) {
                                        return;
                                    }

                                    // A non-success flag ends the running animation; on a refresh
                                    // it also clears the shown list, while a failed load-more
                                    // keeps the rows already there.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mRefreshLayout.getState() == RefreshState.Loading) {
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
                            public void onError(String error) {
                                // Cleared so a later pull can retry; only the running animation is
                                // ended, and the list stays as it was.
                                isGetting = false;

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


}
