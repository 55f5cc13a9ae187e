/*
 * Shows the logged-in user's stored notifications as a paged, pull-to-refresh list and opens the
 * screen each notification points to. Rows come from NotifydbService in pages of Records: getData
 * loads the first page on a worker thread, and loadMore appends the following pages to the shared
 * list that MyAdapter draws. A tap marks the row read in memory and in the database, parses its
 * JSON dict and passes an id to one of the dealWith methods. Most of those methods fetch details
 * through HttpsUtils.miniAppDo and start an activity. A long press or showMenu opens an action
 * sheet whose labels, kept in names, are carried out by dealOp, and taps, deletes and
 * mark-all-read end with an Update_MsgCount_Action broadcast.
 */
package com.welmevel.rightbe.lang.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DateUtil;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.creator.activity.CreatorCenterActivity;
import com.welmevel.rightbe.dbmodel.NotifydbModel;
import com.welmevel.rightbe.dbservice.LetterdbService;
import com.welmevel.rightbe.dbservice.NotifydbService;
import com.welmevel.rightbe.gsonmodel.ClassifyModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.ContactUSActivity;
import com.welmevel.rightbe.lang.activity.LangCommentActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.letter.activity.LetterConversationActivity;
import com.welmevel.rightbe.letter.activity.LetterSettingActivity;
import com.welmevel.rightbe.wzt.activity.ClassifyAuthRequestActivity;
import com.welmevel.rightbe.wzt.activity.WZTActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentActivity;
import com.welmevel.rightbe.wzt.activity.WZTListOfClassifyActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * State lives in fields shared by the listeners created in onCreateView. Every structural change
 * to list happens on the UI thread and is followed by notifyDataSetChanged, because MyAdapter
 * reads the list field directly.
 */
public class MessageFragment extends BaseAnalyticsFragment {
    /**
     * Request code for reopening a status 2 post in the publish screen. It goes to the hosting
     * activity's startActivityForResult, so that activity receives the result.
     */
    private static final int REQUEST_PUBLISH = 1002;
    /**
     * Inflated once and kept when the view is re-created; onCreateView only builds the UI while
     * this is null.
     */
    private View rootView;

    private AVLoadingIndicatorView avi;
    /**
     * Rows currently shown, indexed directly by MyAdapter and by the click and delete handlers.
     */
    private List<NotifydbModel> list;
    private ListView listview;

    private RefreshLayout mRefreshLayout;
    /**
     * Page size passed to every NotifydbService.getData call; loadMore treats a page shorter than
     * this as the last one.
     */
    private static final int Records = 12;
    private PublishSelectPicPopupWindow menuWindow;

    /**
     * Index of the page fetched last: getData resets it to 0 and loadMore increments it before
     * each fetch, giving 0, then 1, 2 and so on.
     */
    private int pageindex = 0;
    /**
     * Action-sheet labels. Sheet item listeners look their label up here by position when clicked,
     * so showMenu and the long-press handler both clear and refill it just before building a
     * sheet.
     */
    private List<String> names;
    /**
     * Row position recorded by the last long press; dealOp reads it to choose the row for a single
     * delete.
     */
    private int opIndex = 0;

    /**
     * Set by getData from whether the first page returned any rows.
     */
    private boolean isHasMore = false;
    /**
     * When true, MyAdapter draws every row in the read colors, whatever its state.
     */
    private boolean isRead = false;

    private RelativeLayout message;
    private RelativeLayout about_weiju_layout;
    /**
     * Letter unread marker; updateSXTip switches its visibility.
     */
    private TextView new_update_circle;
    private RelativeLayout about_contact_layout;

    /**
     * Created once in onCreateView and reused if the list view is rebuilt.
     */
    private MyAdapter adapter = null;

    /**
     * Shows the marker when count is positive and hides it for zero or a negative count; INVISIBLE
     * keeps its space in the layout. Until onCreateView has found the view, nothing happens.
     * Example: count 3 shows it, 0 hides it.
     */
    public void updateSXTip(int count) {
        Log.e("TAG", "count=" + count);
        if (new_update_circle != null) {
            if (count > 0) {
                new_update_circle.setVisibility(View.VISIBLE);
            } else {
                new_update_circle.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showMenu(View selectButton) {
        // Opens an action sheet with two choices, mark all read and delete all, and returns early
        // when there is no activity to host the dialog.
        if (getActivity() == null || getActivity() == null) {
            return;
        }
        // names is shared with the long-press sheet, so it is created lazily here and refilled
        // below.
        if (names == null) {
            names = new ArrayList<String>();
        }
        if (itemsOnClick == null) {
            return;
        }
        names.clear();
        names.add("全部标注为已读");
        names.add("删除全部");
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String name : names) {
            dialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // The callback index is treated as 1-based: which 1 reads names[0] (mark all
                    // read) and which 2 reads names[1] (delete all); 0 or less is ignored.
                    if (which > 0) {
                        String optext = names.get(which - 1);
                        // Both labels go to dealOp, which chooses the work by label text.
                        if (optext.equals("全部标注为已读")) {
                            dealOp(optext);
                        } else if (optext.equals("删除全部")) {
                            dealOp(optext);
                        }
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Dismisses menuWindow, then passes dealOp the label whose index matches the tapped button:
     * first, second or third. showMenu and the long-press handler also require this listener to be
     * non-null before building their sheets.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.first_button:
                    dealOp(names.get(0));
                    break;
                case R.id.second_button:
                    dealOp(names.get(1));
                    break;
                case R.id.third_button:
                    dealOp(names.get(2));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the UI only on the first call. Later calls return the same rootView, and the else
        // branch first detaches it from its previous parent, because an Android view can have only
        // one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.messageflagment, container, false);

            avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);

            about_weiju_layout = (RelativeLayout) rootView.findViewById(R.id.about_weiju_layout);
            // Panels are tinted from AppThemeUtils here only, at creation, since later calls reuse
            // the built view.
            about_weiju_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            about_weiju_layout.setClickable(true);
            about_weiju_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    // The stored SXStateKey flag, false when absent, chooses the destination:
                    // false opens LetterSettingActivity, true opens LetterConversationActivity.
                    boolean SXState = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("SXStateKey", false);
                    if (!SXState) {
                        Intent intent = new Intent(getActivity(), LetterSettingActivity.class);
                        startActivity(intent);
                    } else {//访问时信状态
                        Intent intent = new Intent(getActivity(), LetterConversationActivity.class);
                        startActivity(intent);
                    }
                }
            });
            new_update_circle = (TextView) rootView.findViewById(R.id.new_update_circle);
            // The letter marker is only set up for a logged-in user; the long unread count is
            // narrowed to int for updateSXTip.
            if (CommonUtils.isLogin()) {
                long count = LetterdbService.getAllUnReadCount(CustomApplication.loginModel.getUid());
                updateSXTip((int) count);
            }

            about_contact_layout = (RelativeLayout) rootView.findViewById(R.id.about_contact_layout);
            about_contact_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            about_contact_layout.setClickable(true);
            about_contact_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ContactUSActivity.class);
                    startActivity(intent);
                }
            });

            // Created only when missing, so any existing contents are kept.
            if (names == null) {
                names = new ArrayList<>();
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            listview = (ListView) rootView.findViewById(R.id.message_listview);

            if (adapter == null) {
                adapter = new MyAdapter();
            }
            listview.setAdapter(adapter);

            // Each branch below follows one pattern: parse the row's dict JSON, set the model's
            // state to 1, write it back to list and the database, redraw, then open the target.
            // Parsing comes first, so a dict that fails to parse leaves the row unread. A missing
            // key throws after the save, so the row turns read but nothing opens, and all such
            // exceptions are swallowed.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Ignores taps while list is empty, for example right after delete all.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // A negative position is clamped to the first row.
                    if (position < 0) {
                        position = 0;
                    }
                    NotifydbModel model = list.get(position);

                    // Type codes 1017, 1020 and 1021 all open a post by the dict's lifeid through
                    // dealWithLang.
                    if (model.getType() == Integer.valueOf("1017")) {
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithLang(json.getString("lifeid"));
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == Integer.valueOf("1019")) {
                        // Type 1019 opens the user page for the dict's userid; an empty nickname
                        // is passed, so the title is formatted from an empty string.
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithCare(json.getString("userid"), "");
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == Integer.valueOf("1020")) {
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithLang(json.getString("lifeid"));
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == Integer.valueOf("1021")) {
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithLang(json.getString("lifeid"));
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == Integer.valueOf("1022")) {
                        // Types 1022 and 1023 open a comment. Both commentid and lifeid are read
                        // with getString, so if either is missing it throws and nothing opens.
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithComment(json.getString("commentid"), json.getString("lifeid"));
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == Integer.valueOf("1023")) {
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithComment(json.getString("commentid"), json.getString("lifeid"));
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == Integer.valueOf("1024")) {
                        // Type 1024 does not start an activity; dealWithCare(7) broadcasts
                        // Show_My_Action with index 7.
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithCare(7);
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == Integer.valueOf("1026")) {
                        // Type 1026 needs no dict. The state update sits in its own try, so a
                        // failure there still lets CreatorCenterActivity open.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent(getActivity(), CreatorCenterActivity.class);
                        startActivity(intent);
                    } else if (model.getType() == Integer.valueOf("11111")) {
                        // Type 11111 carries type and content in its dict, and type decides how
                        // content is used. "0" shows it as dialog text, "1" treats it as a post
                        // id, "2" as a comment id with no lifeid, and "3" as a URL for
                        // MyWebActivity. Any other value only marks the row read.
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            String content = json.getString("content");
                            if (getActivity() == null) {
                                return;
                            }
                            if (json.getString("type").equals("0")) {//文字内容
                                if (!CommonUtils.isEmpty(content)) {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                                    builder.setTitle("系统通知");
                                    builder.setMessage(content);
                                    builder.setPositiveButton("知道了",
                                            new android.content.DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.create().show();
                                }
                            } else if (json.getString("type").equals("1")) {//参与互动
                                if (!CommonUtils.isEmpty(content)) {
                                    dealWithLang(content);
                                }
                            } else if (json.getString("type").equals("2")) {//参与讨论
                                if (!CommonUtils.isEmpty(content)) {
                                    dealWithComment(content, "");
                                }
                            } else if (json.getString("type").equals("3")) {//链接地址
                                if (!CommonUtils.isEmpty(content)) {
                                    Intent intent = new Intent(getActivity(), MyWebActivity.class);
                                    intent.putExtra("url", content);
                                    startActivity(intent);
                                }
                            } else if (json.getString("type").equals("4")) {//我的位置
                                // Unlike types 1 to 3, content is passed on here without an
                                // emptiness check, and tab index 0 is requested.
                                dealWithWZT(content, 0);
                            }
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == Integer.valueOf("1025")) {
                        // Type 1025 writes to the database only while the row is still unread, so
                        // repeated taps skip the save.
                        if (model.getState() == 0) {
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                        }
                        Intent intent = new Intent(getActivity(), ContactUSActivity.class);
                        startActivity(intent);
                    } else if (model.getType() == Integer.valueOf("6000")) {//位置关注
                        // selectIndex is optional and stored as a string. "3" opens tab 3, and a
                        // missing or empty value falls back to 2. A non-numeric value makes
                        // Integer.valueOf throw after the save, so the row turns read but nothing
                        // opens.
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            String selectIndex = "";
                            if (json.has("selectIndex")) {
                                selectIndex = json.getString("selectIndex");
                            }
                            if (!CommonUtils.isEmpty(selectIndex)) {
                                dealWithWZT(json.getString("weishuid"), Integer.valueOf(selectIndex));
                            } else {
                                dealWithWZT(json.getString("weishuid"), 2);
                            }
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == Integer.valueOf("6001")) {//位置赞
                        // Types 6001 and 6002 open the same theme screen as 6000, with fixed tab
                        // indices 1 and 3.
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithWZT(json.getString("weishuid"), 1);
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == Integer.valueOf("6002")) {//内容赞
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithWZT(json.getString("weishuid"), 3);
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == Integer.valueOf("6003")) {//位置内容
                        // Type 6003 uses the dict's sourceid as a content id.
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithWZTContent(json.getString("sourceid"));
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == Integer.valueOf("6004")) {//位置回复
                        // Type 6004 opens a theme comment by commentid through dealWithWZTComment.
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithWZTComment(json.getString("commentid"));
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == Integer.valueOf("6005")) {//成员变更（位置分类授权变更推送）
                        // Type 6005 has no dict and no try block: the row is marked read and
                        // ClassifyAuthRequestActivity opens without any parsing.
                        model.setState(1);
                        list.set(position, model);
                        adapter.notifyDataSetChanged();
                        NotifydbService.saveOrUpdate(model);
                        Intent intent = new Intent(getActivity(), ClassifyAuthRequestActivity.class);
                        startActivity(intent);
                    } else if (model.getType() == Integer.valueOf("6006")) { // 分类被删除
                        // Type 6006 passes classifyId to dealWithClassify, which decides whether
                        // the category can still be shown.
                        try {
                            JSONObject json = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(position, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithClassify(json.getString("classifyId"));
                        } catch (Exception ex) {
                        }
                    }
                    // Runs after every branch that does not return early, including types no
                    // branch matches.
                    updateMsgCount();
                }
            });
            // A long press records the row and offers a single delete item. Returning true
            // consumes the event, so the normal item click does not also fire.
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (getActivity() == null) {
                        return true;
                    }
                    if (list == null || list.size() == 0) {
                        return true;
                    }
                    if (names == null) {
                        names = new ArrayList<String>();
                    }
                    if (itemsOnClick == null) {
                        return true;
                    }
                    // Saved for dealOp, since the sheet callback reports only which item was
                    // picked, not which row.
                    opIndex = position;
                    names.clear();
                    names.add("删除");
                    ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
                    for (String name : names) {
                        dialog.addSheetItem(name, null, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (which > 0) {
                                    String optext = names.get(which - 1);
                                    if (optext.equals("删除")) {
                                        dealOp(optext);
                                    }
                                }
                            }
                        });
                    }
                    dialog.show();
                    return true;
                }
            });

            // Pull-down reloads page 0 through getData; pull-up appends the next page through
            // loadMore.
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    getData();
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    loadMore();
                }
            });

            message = (RelativeLayout) rootView.findViewById(R.id.message);
            message.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            TextView notify_listview_item_title1 = (TextView) rootView.findViewById(R.id.notify_listview_item_title1);
            notify_listview_item_title1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            LinearLayout message_line1 = (LinearLayout) rootView.findViewById(R.id.message_line1);
            message_line1.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            TextView notify_listview_item_title2 = (TextView) rootView.findViewById(R.id.notify_listview_item_title2);
            notify_listview_item_title2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            LinearLayout message_line2 = (LinearLayout) rootView.findViewById(R.id.message_line2);
            message_line2.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            // The list divider uses the background color, 1 dp tall, converted to pixels for the
            // current screen.
            listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            listview.setDividerHeight(ScreenUtils.dip2px(getActivity(), 1));

            LinearLayout top_item_layout = (LinearLayout) rootView.findViewById(R.id.top_item_layout);
            top_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            // Initial load; it runs only while the view is first built, since later calls reuse
            // rootView.
            getData();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Fetches the next page synchronously on the calling thread and appends it. Paging stops when
     * a page is empty or shorter than Records. With Records 12, a 5-row page is appended and
     * load-more is switched off. A 12-row page leaves it on, and if the next pull returns nothing,
     * it is switched off then without changing the list.
     */
    private void loadMore() {
        if (getActivity() == null) {
            return;
        }

        // Incremented before fetching, so the first loadMore after getData asks for page 1.
        pageindex++;
        List<NotifydbModel> moredata = NotifydbService.getData(CustomApplication.loginModel.getUid(), pageindex, Records);
        if (moredata == null || moredata.size() <= 0) {//已经无法获取到数据了
            // The footer's loading state is ended on both the empty and non-empty paths.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            if (moredata.size() < Records) {//已经无法获取到数据了
                mRefreshLayout.setEnableLoadMore(false);
            }

            // Appended after the size check, so a short last page is still shown.
            list.addAll(moredata);
            mRefreshLayout.finishLoadMore();

            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Reloads from page 0 on a worker thread and applies the result on the UI thread. A non-empty
     * result replaces the contents of list and re-enables load-more. A null or empty result only
     * disables load-more, leaving list as it was. Both paths end the refresh animation.
     */
    public void getData() {
        if (getActivity() == null) {
            return;
        }
        // Reset before the listview check, so even an early return leaves paging on the first
        // page.
        pageindex = 0;
        if (listview == null) {
            return;
        }
        // The database query runs off the UI thread, and the activity is checked again afterwards
        // because the fragment may detach while it runs.
        new Thread() {
            @Override
            public void run() {
                super.run();
                final List<NotifydbModel> data = NotifydbService.getData(CustomApplication.loginModel.getUid(), pageindex, Records);
                if (getActivity() == null) return;
                if (data != null && data.size() > 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared and refilled inside the UI-thread block, so the adapter
                            // never draws a half-filled list.
                            if (list == null) {
                                list = new ArrayList<>();
                            } else {
                                list.clear();
                            }
                            list.addAll(data);
                            // data is non-empty here, so load-more is switched back on even after
                            // an earlier end of paging; a short page only shows up when loadMore
                            // next fetches.
                            if (data.size() >= 1) {
                                isHasMore = true;
                                mRefreshLayout.setEnableLoadMore(true);
                            } else {//已经无法获取到数据了
                                isHasMore = false;
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                            mRefreshLayout.finishRefresh();

                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isHasMore = false;
                            mRefreshLayout.setEnableLoadMore(false);
                            mRefreshLayout.finishRefresh();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Carries out an action-sheet choice by its label text: delete all, delete one row at opIndex,
     * or mark all read. Any other label is ignored.
     */
    private void dealOp(String op) {
        if (getActivity() == null) {
            return;
        }
        // For delete all, the user's database rows are removed first, then list is emptied,
        // redrawn and the count broadcast sent.
        if (op.equals("删除全部")) {
            //删除全部
            NotifydbService.deleteAll(CustomApplication.loginModel.getUid());
            list.clear();
            adapter.notifyDataSetChanged();
            updateMsgCount();
        } else if (op.equals("删除")) {//单个删除
            // The row picked by the last long press is deleted from the database by its id and
            // then removed from list as an object.
            NotifydbModel removemodel = list.get(opIndex);
            NotifydbService.deleteById(removemodel.getId());
            list.remove(removemodel);
            adapter.notifyDataSetChanged();
            updateMsgCount();
        } else if (op.equals("全部标注为已读")) {
            //全部标注为已读
            long unreadcount = NotifydbService.getUnReadCount(CustomApplication.loginModel.getUid());
            // The unread count is read on the UI thread first; with no unread rows, no thread
            // starts and nothing is broadcast.
            if (unreadcount < 1) {
                return;
            }
            // The bulk database update and the in-memory state changes run on a worker thread;
            // only the redraw and broadcast are posted back to the UI thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    NotifydbService.changeToReadState(CustomApplication.loginModel.getUid());
                    if (list != null && list.size() > 0) {
                        for (NotifydbModel localmode : list) {
                            localmode.setState(1);
                        }
                    }
                    // Read once into a local, so the null check and runOnUiThread use the same
                    // reference.
                    final android.app.Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                            updateMsgCount();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Loads a post by id and opens it according to its status. Status 2 reopens it in the publish
     * screen for resubmission, 1 or 4 opens the detail screen, and any other status opens nothing.
     * The loading indicator shows during the request and is hidden on success and on error; errors
     * show no message.
     */
    private void dealWithLang(String langid) {
        if (getActivity() == null) {
            return;
        }
        avi.show();
        HashMap<String, String> sqlmap = new HashMap<>();
        sqlmap.put("id", langid);
        sqlmap.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(sqlmap, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String message) {
                // Hidden before the detach check, so the indicator stops even when the result is
                // discarded.
                avi.hide();
                if (getActivity() == null) {
                    return;
                }
                CommonModel cm = GsonTools.getCommonModel(message);
                // A flag of "1" marks success; any other flag is reported through
                // CustomApplication.showTip.
                if (cm.getFlag().equals("1")) {
                    LangInfoModel model = GsonTools.getLangInfoModel(message);
                    // The iscare flag is set true on every loaded model before either screen
                    // receives it.
                    model.setIscare(true);
                    // For resubmission the old images, title text, id, status and type are passed
                    // as extras. img is a stored string converted to a list only when it is not
                    // empty.
                    if (model.getStatus() == 2) {//审核失败的内容
                        Intent intent = new Intent(getActivity(), LangPublishActivity.class);
                        if (!CommonUtils.isEmpty(model.getImg())) {
                            ArrayList<String> rimg = new ArrayList<String>();
                            rimg.addAll(CommonUtils.stringToArrayList(model.getImg()));
                            intent.putStringArrayListExtra("img", rimg);
                        }
                        intent.putExtra("isRepublish", true);
                        intent.putExtra("content", model.getTitle());
                        intent.putExtra("langid", model.getLangid());
                        intent.putExtra("status", model.getStatus());
                        intent.putExtra("type", model.getType());
                        intent.putExtra("typename", model.getTypename());
                        // Started through the activity, so onActivityResult for REQUEST_PUBLISH is
                        // delivered to the activity and not to this fragment.
                        getActivity().startActivityForResult(intent, REQUEST_PUBLISH);
                    } else if (model.getStatus() == 1 || model.getStatus() == 4) {//审核通过的丝迹
                        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("model", model);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                    }
                } else {
                    CustomApplication.showTip(cm, getActivity());
                }
            }

            @Override
            public void onError(String ex) {
                avi.hide();
            }
        });
    }

    /**
     * Fetches a comment by commentid and opens LangCommentActivity with it. langid is passed
     * through unchanged as the id extra and is empty when the system notice type "2" called this.
     */
    private void dealWithComment(String commentid, String langid) {
        if (getActivity() == null) {
            return;
        }
        avi.show();
        HashMap<String, String> sqlmap = new HashMap<>();
        sqlmap.put("id", commentid);
        sqlmap.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(sqlmap, "miniapp/langappid/commentcontent.do", new HttpCallBack() {
            @Override
            public void onSuccess(String message) {
                avi.hide();
                if (getActivity() == null) {
                    return;
                }
                CommonModel cm = GsonTools.getCommonModel(message);
                if (cm.getFlag().equals("1")) {
                    DryCommentModel model = GsonTools.getCommentModel(message);
                    Intent intent = new Intent(getActivity(), LangCommentActivity.class);
                    intent.putExtra("id", langid);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("DryCommentModel", model);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                } else {
                    CustomApplication.showTip(cm, getActivity());
                }
            }

            @Override
            public void onError(String ex) {
                avi.hide();
            }
        });
    }

    /**
     * Loads a location theme by id. When the logged-in user's uid equals the model's userid,
     * WZTActivity opens with selectIndex; otherwise WZTUtils.goToWZT receives the model and
     * selectIndex is not used.
     */
    private void dealWithWZT(String weishuid, int selectIndex) {
        if (getActivity() == null) {
            return;
        }
        avi.show();
        HashMap<String, String> sqlmap = new HashMap<>();
        sqlmap.put("id", weishuid);
        sqlmap.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(sqlmap, "weishu/theme/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String message) {
                avi.hide();
                if (getActivity() == null) {
                    return;
                }
                CommonModel cm = GsonTools.getCommonModel(message);
                if (cm.getFlag().equals("1")) {
                    WeiShuInfoDetailModel model = GsonTools.getWeiShuInfo(message);
                    // The ownership test needs a login, so a logged-out user always goes through
                    // WZTUtils.goToWZT.
                    if (CommonUtils.isLogin() && CustomApplication.loginModel.getUid().equals(model.getUserid())) {
                        Intent intent = new Intent(getActivity(), WZTActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        intent.putExtra("selectIndex", selectIndex);
                        startActivity(intent);
                    } else {
                        WZTUtils.goToWZT(getActivity(), model);
                    }

                } else {
                    CustomApplication.showTip(cm, getActivity());
                }
            }

            @Override
            public void onError(String ex) {
                avi.hide();
            }
        });
    }

    /**
     * Loads one content item by id and opens it in WZTContentActivity, with the same flag check
     * and indicator handling as dealWithLang.
     */
    private void dealWithWZTContent(String contentid) {
        if (getActivity() == null) {
            return;
        }
        avi.show();
        HashMap<String, String> sqlmap = new HashMap<>();
        sqlmap.put("id", contentid);
        sqlmap.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(sqlmap, "weishu/content/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String message) {
                avi.hide();
                if (getActivity() == null) {
                    return;
                }
                CommonModel cm = GsonTools.getCommonModel(message);
                if (cm.getFlag().equals("1")) {
                    WeiShuContentDetailModel model = GsonTools.getWeiShuContentDetailModel(message);

                    Intent intent = new Intent(getActivity(), WZTContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    CustomApplication.showTip(cm, getActivity());
                }
            }

            @Override
            public void onError(String ex) {
                avi.hide();
            }
        });
    }

    /**
     * Fetches a theme comment and opens the same screen as dealWithComment. The id extra comes
     * from the comment's own sourceid, and type 1 is added, which dealWithComment does not send.
     */
    private void dealWithWZTComment(String commentid) {
        if (getActivity() == null) {
            return;
        }
        avi.show();
        HashMap<String, String> sqlmap = new HashMap<>();
        sqlmap.put("id", commentid);
        sqlmap.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(sqlmap, "weishu/theme/comment/detail.do", new HttpCallBack() {
            @Override
            public void onSuccess(String message) {
                avi.hide();
                if (getActivity() == null) {
                    return;
                }
                CommonModel cm = GsonTools.getCommonModel(message);
                if (cm.getFlag().equals("1")) {
                    DryCommentModel model = GsonTools.getCommentModel(message);
                    Intent intent = new Intent(getActivity(), LangCommentActivity.class);
                    intent.putExtra("id", model.getSourceid());
                    intent.putExtra("type", 1);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("DryCommentModel", model);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                } else {
                    CustomApplication.showTip(cm, getActivity());
                }
            }

            @Override
            public void onError(String ex) {
                avi.hide();
            }
        });
    }

    /**
     * Unlike the other loaders, this has no detach check before the request. The token is
     * only sent when a user is logged in.
     */
    private void dealWithClassify(String classifyId) {
        // The request key here is dataId, not the id key used by the other loaders.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dataId", classifyId);
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }
        avi.show();
        HttpsUtils.miniAppDo(map, "weishu/classify/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String message) {
                avi.hide();
                if (getActivity() == null) {
                    return;
                }

                CommonModel cm = GsonTools.getCommonModel(message);
                if (cm.getFlag().equals("1")) {
                    // Both the model and the needAuth flag are parsed from the same response text.
                    ClassifyModel classifyModelt = GsonTools.getClassifyModelOne(message);
                    boolean needAuth = GsonTools.getClassifyNeedAuth(message);
                    // needAuth true and a non-success flag both end in the same toast; only an
                    // accessible category opens WZTListOfClassifyActivity.
                    if (needAuth) {
                        ToastUtil.show(getActivity(), "分类已删除或者被取消查看权限");
                    } else {
                        Intent intent = new Intent(getActivity(), WZTListOfClassifyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", classifyModelt);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.show(getActivity(), "分类已删除或者被取消查看权限");
                }
            }

            @Override
            public void onError(String ex) {
                avi.hide();
            }
        });
    }

    /**
     * Opens a user's page with type 1. When called on the UI thread, as from the item click
     * handler, runOnUiThread runs the block at once.
     */
    private void dealWithCare(String userid, String nickname) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), UserLangActivity.class);
                intent.putExtra("userid", userid);
                intent.putExtra("type", 1);
                intent.putExtra("title", CommonUtils.formatString(nickname));
                startActivity(intent);
            }
        });
    }

    /**
     * Sends Show_My_Action through the application context with type as its index extra; item type
     * 1024 passes 7.
     */
    private void dealWithCare(int type) {
        if (getActivity() == null) {
            return;
        }
        Log.e("TAG", "发送通知");
        Intent intent = new Intent("Show_My_Action");
        intent.putExtra("index", type);
        CustomApplication.mContext.sendBroadcast(intent);
    }

    /**
     * Broadcasts Update_MsgCount_Action with no extras after rows are read or deleted. Unlike the
     * other methods, it has no activity check.
     */
    private void updateMsgCount() {
        Intent intent = new Intent("Update_MsgCount_Action");
        CustomApplication.mContext.sendBroadcast(intent);
    }

    /**
     * Draws list directly; each call reads the field, so changes to list appear only after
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
            // Positions double as ids, so an id shifts when rows above it are deleted.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but their child views are looked up and recolored on every
            // call.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.notify_listview_item, null);
            }
            RelativeLayout notify_layout = (RelativeLayout) convertView.findViewById(R.id.notify_layout);
            notify_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            TextView notify_listview_item_title = (TextView) convertView.findViewById(R.id.notify_listview_item_title);
            TextView notify_listview_item_time = (TextView) convertView.findViewById(R.id.notify_listview_item_time);
            NotifydbModel model = list.get(position);
            notify_listview_item_title.setText(model.getContent());
            notify_listview_item_time.setText(DateUtil.getChatDate(model.getTime()));
            // isRead forces read colors. Otherwise state 0 gets the normal title color and the
            // default small-font time color, and any other state gets read colors. Example: a
            // tapped row is set to state 1 and redrawn in read colors.
            if (isRead) {
                notify_listview_item_title.setTextColor(AppThemeUtils.getInstance().getReadMessageTextColor());
                notify_listview_item_time.setTextColor(AppThemeUtils.getInstance().getReadMessageTextColor());
            } else {
                if (model.getState() == 0) {
                    notify_listview_item_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                    notify_listview_item_time.setTextColor(getResources().getColor(R.color.defaultSmallFontColor));
                } else {
                    notify_listview_item_title.setTextColor(AppThemeUtils.getInstance().getReadMessageTextColor());
                    notify_listview_item_time.setTextColor(AppThemeUtils.getInstance().getReadMessageTextColor());
                }
            }
            return convertView;
        }
    }
}
