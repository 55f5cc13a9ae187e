/*
 * Shows a paged, searchable list of stored comments in a pull-to-refresh ListView. A row tap opens
 * an input dialog whose text is submitted against that entry, and a long press offers edit (handed
 * to the host activity) or delete (sent to the server). getData runs the list request on a worker
 * thread with the search text, dataType, pageindex and a fixed page size, then hands the result to
 * the UI thread, where a refresh replaces the list and a load-more appends to it. The isGetting
 * flag drops list requests made while one is pending, and pageindex advances only after a
 * non-empty page. commentHomeActivity must be assigned before the publish button, a row tap, a
 * submit or the edit menu is used, because those paths call it without a null check.
 */
package com.welmevel.rightbe.commentstore.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.welmevel.rightbe.commentstore.activity.CommentHomeActivity;
import com.welmevel.rightbe.commentstore.model.CommentStoreModel;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.KeyMapDailog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentStoreFragment extends BaseAnalyticsFragment {

    /**
     * Cached view tree, built once in onCreateView and returned again on later calls, so the
     * loaded list and scroll state survive the fragment's view being recreated.
     */
    private View rootView;
    private AVLoadingIndicatorView avi;
    private ListView listview;
    private Button publish_button;
    /**
     * Backing data for MyAdapter. Every clear, addAll and remove in this class runs inside
     * runOnUiThread, so the adapter never sees it change off the UI thread.
     */
    private List<CommentStoreModel> list;
    private EditText search_edit;


    private ImageView no_data_img;

    private MyAdapter adapter;
    private RefreshLayout mRefreshLayout;
    private Button search_button;
    /**
     * Search filter sent as dataContent. It is copied from the search box only when the search
     * button is pressed, so text typed but not yet searched does not affect refreshes or load-more
     * pages.
     */
    private String dataContent = "";
    /**
     * Sent unchanged as the dataType parameter, so a new value takes effect on the next getData
     * call.
     */
    public String dataType = "0";
    /**
     * Zero-based page number sent as pageIndex. Pull-to-refresh resets it to 0, and each non-empty
     * page raises it by one. For example, a refresh that returns 12 rows leaves it at 1, so the
     * next load-more asks for page 1.
     */
    private int pageindex = 0;
    /**
     * Page size sent as pageRecord on every list request.
     */
    private static final int Records = 12;
    /**
     * Set before the list thread starts and cleared in both network callbacks, so a refresh or
     * load-more that fires while a request is pending returns at once.
     */
    private boolean isGetting = false;
    private boolean isHasMore = false;
    /**
     * Entry chosen by the most recent long press. The edit action, the delete confirmation text
     * and deleteClassify all read this field rather than a captured local.
     */
    private CommentStoreModel classifyModel = null;
    /**
     * Host activity. It opens the add and edit screens, supplies the fragment manager for the
     * input dialog and supplies the language id sent with each submit.
     */
    public CommentHomeActivity commentHomeActivity = null;

    /**
     * Kept in a field so the delayed runnable in showComment can dismiss the same dialog that
     * received the text.
     */
    private KeyMapDailog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout and all listeners are created only on the first call; later calls skip to
        // detaching and returning the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.comment_store_fragment, container, false);
            this.pageindex = 0;
            // An existing list is kept, so data loaded before is not discarded when the view is
            // rebuilt.
            if (list == null) {
                list = new ArrayList<>();
            }
            listview = (ListView) rootView.findViewById(R.id.classify_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hintKeyBoard();
                    if (list != null && list.size() > 0) {
                        // A position at or past the end is moved down by one. With five items,
                        // position 5 becomes 4, the last entry.
                        if (position >= list.size()) {
                            position = position - 1;
                        }
                        CommentStoreModel model = list.get(position);
                        showComment(model);

                    }
                }
            });
            // Returning true consumes the long press, so the normal item click listener does not
            // also open the input dialog.
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    hintKeyBoard();
                    if (list != null && list.size() > 0) {
                        if (position >= list.size()) {
                            position = position - 1;
                        }
                        // Stored in the field because the sheet and confirmation callbacks run
                        // later and act on whatever entry this holds when they fire.
                        classifyModel = list.get(position);
                        final List<String> menu = new ArrayList<>();
                        menu.add("编辑");
                        menu.add("删除");
                        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity())
                                .builder().setTitle("请选择");
                        actionSheetDialog.setCancelable(false).setCanceledOnTouchOutside(true);
                        for (String s : menu) {
                            actionSheetDialog.addSheetItem(s, null,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // The code treats which as 1-based over the added
                                            // items and ignores 0. For example, which 2 maps to
                                            // menu index 1, the delete item.
                                            if (which > 0) {
                                                String str = menu.get(which - 1);
                                                if (str.equals("编辑")) {
                                                    if (classifyModel != null) {
                                                        commentHomeActivity.editComment(classifyModel);
                                                    }
                                                } else if (str.equals("删除")) {
                                                    // Delete goes through a confirmation dialog that
                                                    // shows the entry's content; only the positive
                                                    // button calls deleteClassify.
                                                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                                                    builder.setTitle("温馨提示");
                                                    builder.setMessage("是否要删除评论：" + classifyModel.getContent() + "？");

                                                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            deleteClassify();
                                                        }
                                                    });

                                                    builder.setNegativeButton("取消",
                                                            new DialogInterface.OnClickListener() {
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
                        actionSheetDialog.show();
                    }
                    return true;
                }
            });


            no_data_img = (ImageView) rootView.findViewById(R.id.no_data_img);

            publish_button = (Button) rootView.findViewById(R.id.publish_button);
            publish_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());
            publish_button.setClickable(true);
            // Opening the add screen is left entirely to the host activity; this fragment reloads
            // only when a refresh is triggered.
            publish_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到添加
                    commentHomeActivity.addComment();
                }
            });


            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            // The footer drives load-more. getData checks for the Loading state to tell a
            // load-more response from a refresh.
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            // A pull-down returns to page 0. Since the layout is not in the Loading state, getData
            // then replaces the list instead of appending.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    pageindex = 0;
                    getData();
                }
            });
            // Load-more keeps the current pageindex, which getData already advanced after the last
            // non-empty page.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    //加载更多
                    getData();
                }
            });


            search_edit = (EditText) rootView.findViewById(R.id.search_edit);
            search_button = (Button) rootView.findViewById(R.id.search_button);
            search_button.setTextColor(Color.WHITE);
            search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            // The search button only stores the filter and starts a refresh; onClickSearch shows
            // the steps.
            search_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSearch(view);
                }
            });

            RelativeLayout classifyLayout = (RelativeLayout) rootView.findViewById(R.id.classify_layout);
            classifyLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            listview.setDividerHeight(ScreenUtils.dip2px(getActivity(), 1));

            search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
            search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            RelativeLayout searchTop = (RelativeLayout) rootView.findViewById(R.id.search_top);
            searchTop.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());

            RelativeLayout searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_shape_layout);
            searchLayout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
            // Starts the first load as soon as the view is built: the refresh animation fires
            // onRefresh, which calls getData with page 0.
            mRefreshLayout.autoRefresh();

        } else {
            // A cached view still attached to an old container must be removed first, because
            // Android throws IllegalStateException when a view that already has a parent is added
            // to another.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Saves the entry's text under "WriteTextKey" in shared preferences, then stops if
     * CommonUtils.bindMobile returns true. Otherwise it shows an input dialog whose non-empty text
     * is posted to the commit endpoint together with the entry's commentId and the host's language
     * id.
     */
    public void showComment(final CommentStoreModel model) {
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("WriteTextKey", model.getContent());
        if (CommonUtils.bindMobile(getActivity())) return;
        dialog = new KeyMapDailog("提交评论...", new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(final String inputText) {
//发送对话
                if (inputText == null || inputText.length() == 0) return;
                // The dismiss and the request start run 5 ms later through a Handler tied to the
                // Looper of the thread that calls sendBack.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //处理数据
                        dialog.dismiss();
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                final HashMap<String, String> map = new HashMap<String, String>();
                                map.put("token", CustomApplication.loginModel.getToken());
                                map.put("dataContent", inputText);
                                // dataId carries the chosen entry's commentId, so the submitted
                                // text is recorded against that stored comment.
                                map.put("dataId", "" + model.getCommentId());
                                map.put("dataSourceId", commentHomeActivity.langInfoModel.getLangid());
                                HttpsUtils.miniAppDo(map, "comment/store/content/commit.do", new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Log.e("TAG", "评论结果：" + result);
                                        final CommonModel commonModel = GsonTools.getCommonModel(result);
                                        // Flag "1" marks success. Any other flag shows the
                                        // server's message instead.
                                        if (commonModel.getFlag().equals("1")) {
                                            // getActivity returns null once the fragment is
                                            // detached; the result is then dropped without
                                            // touching views.
                                            if (getActivity() == null) return;
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The use count is raised locally instead of
                                                    // reloading the page. When model is the instance
                                                    // held in list, as it is for row taps, the redrawn
                                                    // row shows the new count.
                                                    model.setUseCount(model.getUseCount()+1);
                                                  adapter.notifyDataSetChanged();
                                                  ToastUtil.show(getActivity(),"提交成功");

                                                }
                                            });


                                        } else {
                                            if (getActivity() == null) return;
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (avi != null) {
                                                        avi.hide();
                                                    }
                                                    ToastUtil.show(getActivity(), commonModel.getMsg());
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(String ex) {
                                        // Network failure shows a generic failure toast; the use
                                        // count stays unchanged.
                                        if (getActivity() == null) return;
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (avi != null) {
                                                    avi.hide();
                                                }
                                                ToastUtil.show(getActivity(), "提交失败");
                                            }
                                        });

                                    }
                                });
                            }
                        };
                        thread.start();
                    }

                }, 5);

            }
        });
        dialog.show(commentHomeActivity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Sends a delete request for classifyModel on a worker thread. On success it removes that
     * object from list and redraws; on a non-success flag it passes the response to
     * CustomApplication.showTip.
     */
    private void deleteClassify() {
        // Returns at once when no entry has been chosen by a long press.
        if (classifyModel == null) return;
        Thread thread = new Thread() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                map.put("commentId", "" + classifyModel.getCommentId());

                HttpsUtils.miniAppDo(map, "comment/store/content/delete.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        final CommonModel commonModel = GsonTools.getCommonModel(result);
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (commonModel.getFlag().equals("1")) {
                                    ToastUtil.show(getActivity(), "删除成功");
                                    // list.remove(Object) removes the first element equal to
                                    // classifyModel, which is the instance picked from list on
                                    // long press.
                                    list.remove(classifyModel);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    CustomApplication.showTip(commonModel, getActivity());
                                }
                            }
                        });

                    }

                    // A network error is ignored: the entry stays in the list and no message is
                    // shown.
                    @Override
                    public void onError(String ex) {

                    }
                });
            }
        };
        thread.start();
    }

    /**
     * 隐藏键盘
     */
    public void hintKeyBoard() {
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
     * Copies the search text into dataContent, then starts the refresh animation; its onRefresh
     * resets pageindex to 0 and reloads with the new filter.
     */
    private void onClickSearch(View v) {
        hintKeyBoard();
        dataContent = search_edit.getText().toString();
        if (mRefreshLayout != null) {
            Log.e("TAG", "进来获取数据了刷新界面");
            mRefreshLayout.autoRefresh(100, 300, 1, false);
        }
    }

    /**
     * With scrollTo true it only jumps to the first row, and only if the list has items. With
     * false it starts a full refresh from page 0.
     */
    public void getFirstData(boolean scrollTo) {
        if (scrollTo) {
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
     * Loads one page: a refresh replaces list, a load-more appends. An empty page turns load-more
     * off, and a non-success flag clears list only when the request was a refresh.
     */
    private void getData() {
        // listview is null until onCreateView has run, so a call before then does nothing and
        // leaves isGetting false.
        if (listview == null) return;
        if (isGetting) return;


        isGetting = true;
        Thread thread = new Thread() {
            @Override
            public void run() {
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("dataContent", CommonUtils.formatString(dataContent));
                // The token is added only for a logged-in user, so anonymous users still get the
                // list.
                if (CommonUtils.isLogin()) {
                    map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                }
                map.put("dataType", dataType);
                map.put("pageIndex", "" + pageindex);
                map.put("pageRecord", "" + Records);
                HttpsUtils.miniAppDo(map, "comment/store/content/list.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Cleared on the network thread before the UI work is posted, so a new
                        // request can start even if the activity is gone.
                        isGetting = false;
                        CommonModel commonModel = GsonTools.getCommonModel(result);
                        if (commonModel.getFlag().equals("1")) {
                            final List<CommentStoreModel> models = GsonTools.getCommentStoreModel(result);
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The layout state, not pageindex, decides append versus
                                    // replace: Loading means the footer is loading more, anything
                                    // else is a refresh, which clears list first.
                                    if (mRefreshLayout.getState() == RefreshState.Loading) {
                                        mRefreshLayout.finishLoadMore();
                                    } else {
                                        list.clear();
                                        mRefreshLayout.finishRefresh();
                                    }

                                    // A non-empty page hides the empty-state image and the publish
                                    // button and appends the rows.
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
                                        // An empty page turns load-more off, so the footer stops
                                        // asking for pages past the end until a later non-empty
                                        // page turns it back on.
                                        isHasMore = false;
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // pageindex still 0 means this response was the first page.
                                    // The list scrolls to the top, and if it is empty the publish
                                    // button is shown as the empty-state action.
                                    if (pageindex == 0) {
                                        listview.setSelection(0);
                                        if (list.size() == 0) {
                                            no_data_img.setVisibility(View.INVISIBLE);
                                            publish_button.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Example: a refresh returning 12 rows leaves 12 items and
                                    // pageindex 1; a load-more of 5 gives 17 items and pageindex
                                    // 2; an empty load-more turns load-more off and keeps
                                    // pageindex at 2.
                                    if (models != null && models.size() > 0) {
                                        pageindex = pageindex + 1;
                                    }


                                }
                            });

                        } else {
                            if (getActivity() == null) return;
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
                    public void onError(String ex) {
                        // A network failure only stops the header or footer spinner and keeps the
                        // rows already shown.
                        isGetting = false;
                        if (getActivity() == null) return;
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
        };
        thread.start();
    }

    /**
     * Reads list directly on every call, so each change to list must be followed by
     * notifyDataSetChanged on the UI thread. getItemId returns the position, not the comment id.
     */
    private class MyAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; every text and color is set again below, so a
            // reused row shows nothing from its previous item.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.comment_store_item, null);
            }
            CommentStoreModel model = list.get(position);

            TextView contentView = (TextView) convertView.findViewById(R.id.content);
            TextView useCountView = (TextView) convertView.findViewById(R.id.usecount);


            contentView.setText(model.getContent());

            // The label is followed by the use count that submitting from showComment raises by
            // one.
            useCountView.setText("使用次数：" + model.getUseCount());

            contentView.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            useCountView.setTextColor(AppThemeUtils.getInstance().getLightTextColor());
            RelativeLayout lin=(RelativeLayout)convertView.findViewById(R.id.comment_store_item);
            lin.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            return convertView;
        }
    }

}
