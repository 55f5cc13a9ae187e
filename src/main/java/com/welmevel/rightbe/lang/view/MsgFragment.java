/*
 * Shows one category of the logged-in user's locally stored notifications as a paged,
 * pull-to-refresh list, and sends a tapped notification to another screen chosen by its numeric
 * type code. getData loads the first page on a worker thread and replaces the list. loadMore
 * appends later pages, and getLatest puts rows whose ids are not yet in messageIds at the top. A
 * tap marks the row read in memory and through NotifydbService, then usually fetches details with
 * HttpsUtils.miniAppDo before starting an activity. Action sheets pass a label to dealOp for bulk
 * read, delete-all or single delete, and each change ends with a count broadcast and, when
 * msgHomeFragment is set, a title refresh.
 */
package com.welmevel.rightbe.lang.view;

import android.app.Activity;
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
import android.widget.ImageView;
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
import com.welmevel.rightbe.lang.activity.CommonLangActivity;
import com.welmevel.rightbe.lang.activity.ContactUSActivity;
import com.welmevel.rightbe.lang.activity.LangCommentActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.SmartRankActivity;
import com.welmevel.rightbe.lang.activity.SmartRankSettingsActivity;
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
 * Keeps its inflated root view across onCreateView calls, so list contents, paging state and
 * listeners survive when the host detaches and reattaches the fragment.
 */
public class MsgFragment extends BaseAnalyticsFragment {

    /**
     * Page size passed to every NotifydbService.getDataByType call, so each page holds at most 12
     * rows.
     */
    private static final int Records = 12;
    /**
     * Request code for the republish screen; because it is passed to the host activity's
     * startActivityForResult, the result is delivered to that activity rather than to this
     * fragment.
     */
    private static final int REQUEST_PUBLISH = 1002;

    /**
     * Zero-based page number for the notification query. getData resets it to 0 and loadMore
     * increments it before querying. getFirstData treats 0 together with an empty list as "not
     * loaded yet".
     */
    private int pageindex = 0;
    /**
     * Category filter passed to every NotifydbService query and to
     * msgHomeFragment.updateTitleByType. It is also read once in the first onCreateView to decide
     * whether the contact row stays visible, so it must be set before the view is created.
     */
    public int dataType = 0;
    private ImageView no_data_img;
    private View rootView;
    private ListView listview;
    private RelativeLayout about_weiju_layout, message, about_contact_layout;
    /**
     * Position of the row last long-pressed; dealOp reads it when the single-delete label is
     * chosen, so it must still index the same row when the sheet item is tapped.
     */
    private int opIndex = 0;
    private boolean isHasMore = false;
    /**
     * Optional parent callback; when non-null it is asked to refresh its title for dataType after
     * reads and deletions.
     */
    public MsgHomeFragment msgHomeFragment = null;
    /**
     * When true, the adapter draws every row in the read colour, whatever the row's own state.
     */
    private boolean isRead = false;
    /**
     * Rows backing the adapter. getData replaces them, loadMore appends, getLatest prepends, item
     * clicks update entries in place and dealOp removes or marks them.
     */
    private List<NotifydbModel> list;
    private MyAdapter adapter = null;
    /**
     * String forms of the ids already shown. getData rebuilds it from the first page, and
     * getLatest checks it so it only prepends rows it has not seen before.
     */
    private List<String> messageIds;
    /**
     * Labels of the action sheet currently shown. Sheet callbacks index it with which minus one,
     * and each menu clears and refills it before showing.
     */
    private List<String> names;
    private PublishSelectPicPopupWindow menuWindow;
    private RefreshLayout mRefreshLayout;
    private AVLoadingIndicatorView avi;
    /**
     * Badge on the private-letter row; updateSXTip toggles it.
     */
    private TextView new_update_circle;

    /**
     * Scrolls the list back to its first row; does nothing until onCreateView has created the
     * list.
     */
    public void goToTop() {
        if (listview != null) {
            listview.setSelection(0);
        }
    }

    /**
     * Shows the badge for any positive count and hides it otherwise. For example, 3 makes it
     * visible and 0 hides it. INVISIBLE keeps the badge's layout space, so the row does not shift.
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

    /**
     * Shows a two-item action sheet for the whole category and passes the chosen label to dealOp.
     * It returns without showing anything when the fragment is detached.
     */
    public void showMenu(final View view) {
        if (getActivity() == null) {
            return;
        }
        // The list is created lazily because this can run before onCreateView has set it up.
        if (names == null) {
            names = new ArrayList<>();
        }
        if (itemsOnClick == null) {
            return;
        }
        // Cleared first because the row long-press menu reuses the same list; otherwise labels
        // from earlier menus would pile up and the which-1 lookup would pick the wrong one.
        names.clear();
        names.add("全部标注为已读");
        names.add("删除全部");
        // The sheet cannot be dismissed with the back key but closes on a touch outside it.
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        // One sheet item per label, all sharing the same callback logic.
        for (String name : names) {
            dialog.addSheetItem(name,
                    null, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The code treats which as 1-based: which 1 maps to names.get(0), and
                            // values of 0 or below are ignored.
                            if (which > 0) {
                                String text = names.get(which - 1);
                                // Both labels are passed through unchanged; dealOp compares the
                                // text itself, so these strings must match the ones dealOp checks
                                // exactly.
                                if (text.equals("全部标注为已读")) {
                                    dealOp(text);
                                } else if (text.equals("删除全部")) {
                                    dealOp(text);
                                }
                            }
                        }
                    });
        }
        dialog.show();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Click handler for a popup with up to three buttons. Each button id maps to the label at the
     * same position in names, so names must hold that many labels when a button fires. The popup
     * is dismissed before the operation runs.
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

    /**
     * Builds and wires the view only on the first call and caches it in rootView. Later calls
     * reuse it after detaching it from its old parent, so data and paging state are kept.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // This branch runs once per fragment instance; all listeners, theming and the first data
        // load happen here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.messageflagment, container, false);
            avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
            no_data_img = (ImageView) rootView.findViewById(R.id.no_data_img);
            about_weiju_layout = (RelativeLayout) rootView.findViewById(R.id.about_weiju_layout);
            // Row backgrounds take the theme's main colour from AppThemeUtils so the screen
            // follows the active theme.
            about_weiju_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            about_weiju_layout.setClickable(true);
            about_weiju_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() == null) {
                        return;
                    }
                    // The stored flag under "SXStateKey" picks the destination. When the flag is
                    // false or missing, the user is sent to the letter settings screen; when it is
                    // true, the user goes to the conversation list.
                    boolean SXState = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("SXStateKey", false);
                    if (!SXState) {
                        Intent intent = new Intent(getActivity(), LetterSettingActivity.class);
                        MsgFragment.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LetterConversationActivity.class);
                        MsgFragment.this.startActivity(intent);
                    }
                }
            });
            new_update_circle = (TextView) rootView.findViewById(R.id.new_update_circle);
            // The unread letter count is only read when logged in, because it needs the login
            // model's uid; the long count is narrowed to int for updateSXTip.
            if (CommonUtils.isLogin()) {
                int count = (int) LetterdbService.getAllUnReadCount(CustomApplication.loginModel.getUid());
                updateSXTip(count);
            }
            about_contact_layout = (RelativeLayout) rootView.findViewById(R.id.about_contact_layout);
            about_contact_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            about_contact_layout.setClickable(true);
            about_contact_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), ContactUSActivity.class);
                    MsgFragment.this.startActivity(intent);
                }
            });
            LinearLayout top_item_layout = (LinearLayout) rootView.findViewById(R.id.top_item_layout);
            top_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            // Looks up the same row again and hides it, together with the divider below it, right
            // after its click listener was set; the listener only matters if the row is shown
            // again later.
            RelativeLayout about_weiju_layout = (RelativeLayout) rootView.findViewById(R.id.about_weiju_layout);
            about_weiju_layout.setVisibility(View.GONE);
            LinearLayout message_line1 = (LinearLayout) rootView.findViewById(R.id.message_line1);
            message_line1.setVisibility(View.GONE);
            //只有dataType为3时显示联系我们
            if (dataType != Integer.valueOf(3)) {
                // Because the view is cached, this visibility is decided once; changing dataType
                // later does not bring the contact row back.
                RelativeLayout about_contact_layout = (RelativeLayout) rootView.findViewById(R.id.about_contact_layout);
                about_contact_layout.setVisibility(View.GONE);
            }
            // The sort/options bar and the publish icon both open the same bulk menu through
            // showMenu.
            RelativeLayout ordertype_layout = (RelativeLayout) rootView.findViewById(R.id.ordertype_layout);
            ordertype_layout.setClickable(true);
            ordertype_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            ordertype_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(v);
                }
            });
            ImageView publish_img = (ImageView) rootView.findViewById(R.id.publish_img);
            publish_img.setClickable(true);
            publish_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(v);
                }
            });
            // Makes sure the shared label list exists before any menu callback can run.
            if (names == null) {
                names = new ArrayList<>();
            }

            // Created before the adapter is attached, because the adapter's getCount reads
            // list.size() right away.
            if (list == null) {
                list = new ArrayList<>();
            }

            // The adapter reads the list field on every call, so the rows shown follow whatever
            // list currently holds.
            listview = (ListView) rootView.findViewById(R.id.message_listview);
            adapter = new MyAdapter();
            listview.setAdapter(adapter);
            // Dispatches a tapped notification by its type code. Most branches first mark the row
            // read (state 1), write it back into list, redraw, and persist it. They then read ids
            // from the row's JSON dict and open the matching screen, in most cases after a network
            // fetch.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // A negative position is treated as the first row; without a header view,
                    // positions map directly to list indices.
                    if (i < 0) {
                        i = 0;
                    }
                    NotifydbModel model = list.get(i);
                    // Integer.valueOf("1017").intValue() is just the int 1017; each branch
                    // compares the row's type against such a constant.
                    if (model.getType() == (Integer.valueOf("1017")).intValue()) {
                        try {
                            // The dict is parsed, and the row is marked read and persisted before
                            // the "lifeid" key is read. If that key is missing, getString throws,
                            // the catch swallows it, and the row stays read with no navigation.
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            String langid = dataJson.getString("lifeid");
                            dealWithLang(langid);
                        } catch (Exception e) {
                        }

                    } else if (model.getType() == (Integer.valueOf("1019")).intValue()) {
                        // Opens the user page for the "userid" in the dict, with an empty
                        // nickname, so the title passed on is formatString of an empty string.
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            String userid = dataJson.getString("userid");
                            dealWithCare(userid, "");
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == (Integer.valueOf("1020")).intValue() || model.getType() == (Integer.valueOf("8000")).intValue()) {
                        // Codes 1020 and 8000 share a route. The optional "dataType" key in the
                        // dict decides it: "0" opens the lang screen with type 12, "1" with type
                        // 13, and any other or absent value opens the lang detail screen.
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            // This local shadows the dataType field, but only inside this branch;
                            // the updateTitleByType call after the chain still uses the field.
                            String dataType = "";
                            if (dataJson.has("dataType")) {
                                dataType = dataJson.getString("dataType");
                            }
                            if (!CommonUtils.isEmpty(dataType) && dataType.equals("0")) {
                                dealWithBestOriginalLang(dataJson.getString("lifeid"), 12);
                            } else if (!CommonUtils.isEmpty(dataType) && dataType.equals("1")) {
                                dealWithBestOriginalLang(dataJson.getString("lifeid"), 13);
                            } else {
                                String langid = dataJson.getString("lifeid");
                                dealWithLang(langid);
                            }
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == (Integer.valueOf("1021")).intValue()) {
                        // Code 1021 follows the same path as 1017: mark the row read, then open
                        // the lang whose id is under "lifeid".
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            String langid = dataJson.getString("lifeid");
                            dealWithLang(langid);
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == (Integer.valueOf("1022")).intValue()) {
                        // Needs both "commentid" and "lifeid" in the dict; if either is missing,
                        // the branch stops after the row has been marked read.
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            String commentid = dataJson.getString("commentid");
                            String langid = dataJson.getString("lifeid");
                            dealWithComment(commentid, langid);
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == (Integer.valueOf("1023")).intValue() || model.getType() == (Integer.valueOf("8001")).intValue()) {
                        // Codes 1023 and 8001 take the same comment route as 1022.
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            String commentid = dataJson.getString("commentid");
                            String langid = dataJson.getString("lifeid");
                            dealWithComment(commentid, langid);
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == (Integer.valueOf("1024")).intValue()) {
                        // No dict key is read here; the row is marked read and a broadcast with
                        // index 8 is sent through dealWithCare(int).
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithCare(8);
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == (Integer.valueOf("1026")).intValue()) {
                        // The state update sits in its own try, so the creator centre still opens
                        // even if persisting the row throws.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent(getActivity(), CreatorCenterActivity.class);
                        MsgFragment.this.startActivity(intent);
                    }
                    else if (model.getType() == (Integer.valueOf("11111")).intValue()) {
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);

                            // "content" is read before "type" is checked, so a dict without
                            // "content" ends the branch even for type "0", which only uses the
                            // row's own content.
                            String typeCode = dataJson.getString("content");

                            // This return leaves onItemClick entirely, so the count broadcast and
                            // title refresh at the end are skipped.
                            if (getActivity() == null) {
                                return;
                            }

                            if (dataJson.getString("type").equals("0")) {
                                //系统通知
                                if (!CommonUtils.isEmpty(model.getContent())) {
                                    // The dialog only appears when the row has non-empty content;
                                    // its single button just dismisses it.
                                    CustomDialog.Builder builder = new CustomDialog.Builder(MsgFragment.this.getActivity());
                                    builder.setTitle("系统通知");
                                    builder.setMessage(model.getContent());
                                    builder.setPositiveButton("知道了",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }
                                    );
                                    builder.create().show();
                                }
                            } else if (dataJson.getString("type").equals("1")) {
                                //跳到文论

                                if (!CommonUtils.isEmpty(typeCode)) {

                                    // Same optional "dataType" rule as codes 1020/8000: "0" opens
                                    // with type 12, "1" with type 13, anything else opens the
                                    // detail screen.
                                    String dataType = "";
                                    if (dataJson.has("dataType")) {
                                        dataType = dataJson.getString("dataType");
                                    }
                                    if (!CommonUtils.isEmpty(dataType) && dataType.equals("0")) {
                                        dealWithBestOriginalLang(typeCode, 12);
                                    } else if (!CommonUtils.isEmpty(dataType) && dataType.equals("1")) {
                                        dealWithBestOriginalLang(typeCode, 13);
                                    } else {
                                        dealWithLang(typeCode);
                                    }


                                }
                            } else if (dataJson.getString("type").equals("2")) {
                                //跳到评论列表
                                if (!CommonUtils.isEmpty(typeCode)) {
                                    // The lang id is passed as an empty string, so the comment
                                    // screen gets an empty "id" extra.
                                    dealWithComment(typeCode, "");
                                }
                            } else if (dataJson.getString("type").equals("3")) {
                                //进入web页面
                                if (!CommonUtils.isEmpty(typeCode)) {
                                    // The "content" value is handed over unchanged as the page's
                                    // "url" extra.
                                    Intent intent = new Intent(getActivity(), MyWebActivity.class);
                                    intent.putExtra("url", typeCode);
                                    MsgFragment.this.startActivity(intent);
                                }
                            } else if (dataJson.getString("type").equals("4")) {
                                // Opens the theme with selectIndex 0; an empty "content" is not
                                // filtered out here, unlike types 1 to 3.
                                dealWithWZT(typeCode, 0);
                            }

                        } catch (Exception e) {
                        }
                    } else if (model.getType() == (Integer.valueOf("1025")).intValue()) {
                        // The row is only rewritten and persisted when it is still unread. This
                        // branch has no try, and the contact screen opens every time.
                        if (model.getState() == 0) {
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                        }
                        Intent intent = new Intent(getActivity(), ContactUSActivity.class);
                        MsgFragment.this.startActivity(intent);

                    } else if (model.getType() == (Integer.valueOf("6000")).intValue()) {
                        // Opens a theme by "weishuid". The optional "selectIndex" string picks the
                        // starting index: for example "1" becomes 1, and an absent or empty value
                        // falls back to 2.
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            String selectIndex = "";
                            if (dataJson.has("selectIndex")) {
                                selectIndex = dataJson.getString("selectIndex");
                            }
                            if (!CommonUtils.isEmpty(selectIndex)) {
                                // A value that is not numeric makes Integer.valueOf throw
                                // NumberFormatException, which the catch swallows, so nothing
                                // opens.
                                int selectIndex1 = Integer.valueOf(selectIndex);
                                dealWithWZT(dataJson.getString("weishuid"), selectIndex1);
                            } else {
                                dealWithWZT(dataJson.getString("weishuid"), 2);
                            }
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == (Integer.valueOf("6001")).intValue()) {
                        // Opens the theme with a fixed starting index of 1.
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithWZT(dataJson.getString("weishuid"), 1);
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == (Integer.valueOf("6002")).intValue()) {
                        // Opens the theme with a fixed starting index of 3.
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithWZT(dataJson.getString("weishuid"), 3);
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == (Integer.valueOf("6003")).intValue() || model.getType() == (Integer.valueOf("6007")).intValue()) {
                        // Codes 6003 and 6007 open theme content by the "sourceid" key.
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithWZTContent(dataJson.getString("sourceid"));
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == (Integer.valueOf("6004")).intValue()) {
                        // Opens a theme comment by "commentid"; the comment's own source id is
                        // resolved later from the server reply.
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            String commentid = dataJson.getString("commentid");
                            dealWithWZTComment(commentid);
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == (Integer.valueOf("6005")).intValue()) {
                        // No dict is parsed and there is no try; the row is marked read and the
                        // auth-request screen opens.
                        model.setState(1);
                        list.set(i, model);
                        adapter.notifyDataSetChanged();
                        NotifydbService.saveOrUpdate(model);
                        Intent intent = new Intent(getActivity(), ClassifyAuthRequestActivity.class);
                        MsgFragment.this.startActivity(intent);
                    } else if (model.getType() == (Integer.valueOf("6006")).intValue()) {
                        // Opens the classify list for "classifyId"; dealWithClassify decides
                        // whether it can be viewed.
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            String classifyId = dataJson.getString("classifyId");
                            dealWithClassify(classifyId);
                        } catch (Exception e) {
                        }
                    } else if (model.getType() == (Integer.valueOf("6107")).intValue()) {
                        // The whole parsed dict is passed on, because dealWithSmartRank reads
                        // several keys and decides the route itself.
                        try {
                            JSONObject dataJson = CommonUtils.stringToJson(model.getDict());
                            model.setState(1);
                            list.set(i, model);
                            adapter.notifyDataSetChanged();
                            NotifydbService.saveOrUpdate(model);
                            dealWithSmartRank(dataJson);
                        } catch (Exception e) {
                        }
                    }
                    // Runs after every branch, including unknown codes, unless a branch returned
                    // early.
                    updateMsgCount();
                    // Uses the dataType field; the branch-local strings are out of scope here.
                    if (msgHomeFragment != null) {
                        msgHomeFragment.updateTitleByType(dataType);
                    }
                }
            });
            // A long press offers deleting a single row. Returning true consumes the event, so the
            // normal item click does not also fire.
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                               int pos, long arg3) {
                    // Every early exit still returns true so the long press stays consumed.
                    if (getActivity() == null) {
                        return true;
                    }
                    if (list == null || list.size() == 0) {
                        return true;
                    }
                    if (names == null) {
                        names = new ArrayList<>();
                    }
                    if (itemsOnClick == null) {
                        return true;
                    }
                    // Stored before the sheet is shown; dealOp reads it later when the delete
                    // label is chosen.
                    opIndex = pos;
                    // Replaces the bulk labels with the single delete label, so names.get(which -
                    // 1) maps which 1 to it.
                    names.clear();
                    names.add("删除");
                    ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
                            .builder()
                            .setTitle("请选择")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true);
                    for (String name : names) {
                        dialog.addSheetItem(name,
                                null, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        if (which > 0) {
                                            String text = names.get(which - 1);
                                            if (text.equals("删除")) {
                                                dealOp(text);
                                            }
                                        }
                                    }
                                });
                    }
                    dialog.show();
                    // The press counts as handled even though the action only happens when a sheet
                    // item is tapped.
                    return true;
                }
            });
            // Pulling down reloads the first page through getData, and pulling up fetches the next
            // page through loadMore.
            mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            // The header can be dragged sideways; the footer stays fixed behind the content while
            // loading.
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            // getData ends each refresh with finishRefresh, which stops the header spinner.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    getData();
                }
            });
            // loadMore ends each call with finishLoadMore, which stops the footer spinner.
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    loadMore();
                }
            });

            // The remaining lookups only apply theme colours to static rows, titles and divider
            // lines.
            message = (RelativeLayout) rootView.findViewById(R.id.message);
            message.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            TextView notify_listview_item_title1 = (TextView) rootView.findViewById(R.id.notify_listview_item_title1);
            notify_listview_item_title1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            // Reassigns the local that was hidden earlier, this time to colour it; its visibility
            // stays GONE.
            message_line1 = (LinearLayout) rootView.findViewById(R.id.message_line1);
            message_line1.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            LinearLayout message_bg = (LinearLayout) rootView.findViewById(R.id.message_bg);
            message_bg.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            TextView notify_listview_item_title2 = (TextView) rootView.findViewById(R.id.notify_listview_item_title2);
            notify_listview_item_title2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            LinearLayout message_line2 = (LinearLayout) rootView.findViewById(R.id.message_line2);
            message_line2.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            // Dividers take the theme's background colour.
            listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
            // A 1dp divider is converted to pixels for the current screen density.
            listview.setDividerHeight(ScreenUtils.dip2px(getActivity(), 1));
            // The first page loads only when the view is first built; later reattachments keep the
            // rows already loaded.
            getData();
        } else {
            // A view can belong to only one parent, so the cached root is removed from its
            // previous container before it is returned for re-adding.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Fetches the next page on the calling thread and appends it. A non-empty page keeps load-more
     * enabled; an empty one turns it off until getData enables it again.
     */
    private void loadMore() {
        if (getActivity() == null) {
            return;
        }
        // Incremented before the query: after getData loads page 0, the first call asks for page 1
        // with up to 12 rows. The increment stays even when that page comes back empty.
        pageindex += 1;
        // Assumes a login model is present, since its uid is read directly.
        List<NotifydbModel> allUser = NotifydbService.getDataByType(CustomApplication.loginModel.getUid(), pageindex, Records, dataType);
        // Rows appended here are not recorded in messageIds.
        if (allUser != null && allUser.size() > 0) {
            mRefreshLayout.setEnableLoadMore(true);
            list.addAll(allUser);
            mRefreshLayout.finishLoadMore();
            adapter.notifyDataSetChanged();
        } else {
            // Load-more stops here; a later pull-down refresh calls getData, which enables it
            // again when rows exist.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Loads the first page only if nothing has loaded yet, meaning page index 0 and an empty list,
     * so repeated calls do not reload rows already shown.
     */
    public void getFirstData() {
        if (getActivity() == null) {
            return;
        }
        // A null list skips the load, because the list only exists once onCreateView has run.
        if (pageindex == 0 && list != null && list.size() == 0) {
            getData();
        }
    }

    /**
     * Checks page 0 in the background for rows not already shown and puts them at the top without
     * resetting paging. For example, with ids {5, 4} known and a query returning 7, 6, 5, rows 7
     * and 6 are prepended in that order.
     */
    public void getLatest() {
        if (getActivity() == null) {
            return;
        }
        if (listview == null) {
            return;
        }
        // The database query runs on a new worker thread; only the list change is posted back to
        // the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Always queries page 0, so only the newest 12 rows are checked for new ids.
                final List<NotifydbModel> allUser = NotifydbService.getDataByType(CustomApplication.loginModel.getUid(), 0, Records, dataType);
                // Checked again because the fragment may have detached while the query ran.
                if (getActivity() == null) {
                    return;
                }
                if (allUser != null && allUser.size() > 0) {
                    // Collects only unseen rows; their ids are added to messageIds at once so
                    // later calls skip them.
                    final List<NotifydbModel> lt = new ArrayList<>();
                    if (messageIds == null) {
                        messageIds = new ArrayList<>();
                    }
                    for (NotifydbModel item : allUser) {
                        if (!messageIds.contains("" + (item.getId()))) {
                            messageIds.add("" + (item.getId()));
                            lt.add(item);
                        }
                    }
                    // No new rows means no UI work is posted.
                    if (lt.size() == 0) {
                        return;
                    }
                    // The list and adapter are changed on the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // addAll(0, lt) keeps the query order at the top of the list.
                            if (list == null) {
                                list = new ArrayList<>();
                                list.addAll(lt);
                            } else {
                                list.addAll(0, lt);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        }.start();
    }

    /**
     * Reloads the first page on a worker thread and replaces the list, messageIds and load-more
     * state. Both outcomes call finishRefresh, so a pull-down spinner always stops.
     */
    public void getData() {
        if (getActivity() == null) {
            return;
        }
        // Reset before the view check, so the page index returns to 0 even when the list does not
        // exist yet.
        pageindex = 0;
        if (listview == null) {
            return;
        }
        // The query runs off the main thread; list changes are posted back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Reads the pageindex field, which was just set to 0.
                final List<NotifydbModel> allUser = NotifydbService.getDataByType(CustomApplication.loginModel.getUid(), pageindex, Records, dataType);
                if (getActivity() == null) {
                    return;
                }
                // A non-empty page rebuilds messageIds and fills the list; an empty or null result
                // clears the list and shows the empty image.
                if (allUser != null && allUser.size() > 0) {
                    // Rebuilt from this page alone, so getLatest compares against the first page
                    // only.
                    if (messageIds == null) {
                        messageIds = new ArrayList<>();
                    } else {
                        messageIds.clear();
                    }
                    for (NotifydbModel item : allUser) {
                        messageIds.add("" + (item.getId()));
                    }
                    // The list is cleared and refilled inside this one runnable, so the adapter is
                    // notified once, after the new rows are in place.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list == null) {
                                list = new ArrayList<>();
                            } else {
                                list.clear();
                            }
                            // Rows exist, so the empty-state image is hidden.
                            no_data_img.setVisibility(View.INVISIBLE);
                            list.addAll(allUser);
                            if (allUser.size() > 0) {
                                isHasMore = true;
                                mRefreshLayout.setEnableLoadMore(true);
                            } else {
                                isHasMore = false;
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                            // Ends a pull-down refresh; has no visible effect when the load
                            // started from onCreateView.
                            mRefreshLayout.finishRefresh();
                            adapter.notifyDataSetChanged();
                        }
                    });

                } else {
                    // Empty result: the list is cleared, the placeholder image shown, and
                    // load-more turned off.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isHasMore = false;
                            if (list == null) {
                                list = new ArrayList<>();
                            } else {
                                list.clear();
                            }
                            adapter.notifyDataSetChanged();
                            // Shown after notifyDataSetChanged; with no rows, getView does not run
                            // and so cannot hide the image again.
                            no_data_img.setVisibility(View.VISIBLE);
                            mRefreshLayout.setEnableLoadMore(false);
                            mRefreshLayout.finishRefresh();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Runs a menu action chosen by its exact label text; any other string does nothing. Delete-all
     * and single delete update the database and list at once on the calling thread. Mark-all-read
     * first checks the unread count and then does its work on a worker thread.
     */
    public void dealOp(String op) {
        if (getActivity() == null) {
            return;
        }
        // Deletes every stored row of this category for the user, then empties the list in memory.
        if (op.equals("删除全部")) {
            NotifydbService.deleteAllByType(CustomApplication.loginModel.getUid(), dataType);
            list.clear();
            adapter.notifyDataSetChanged();
            if (msgHomeFragment != null) {
                msgHomeFragment.updateTitleByType(dataType);
            }
            updateMsgCount();
        } else if (op.equals("删除")) {
            // Uses the index saved by the last long press; removing by object drops that entry
            // from the list after the database delete by id.
            NotifydbModel model = list.get(opIndex);
            NotifydbService.deleteById(model.getId());
            list.remove(model);
            adapter.notifyDataSetChanged();
            if (msgHomeFragment != null) {
                msgHomeFragment.updateTitleByType(dataType);
            }
            updateMsgCount();
        } else if (op.equals("全部标注为已读")) {
            // The unread count is read on the calling thread; with 0 unread the method returns and
            // starts no thread.
            long a = NotifydbService.getUnReadCountByType(CustomApplication.loginModel.getUid(), dataType);
            if (a < 1) {
                return;
            }
            // The database update and the in-memory state flags are set on a worker thread; only
            // the redraw and notifications go to the UI thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    NotifydbService.changeToReadStateByType(CustomApplication.loginModel.getUid(), dataType);
                    // Marks every loaded row read so the list matches the database without a
                    // reload.
                    if (list != null && list.size() > 0) {
                        for (NotifydbModel item : list) {
                            item.setState(1);
                        }
                    }
                    // Captured once, so the null check and runOnUiThread use the same activity
                    // even if the fragment detaches in between.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                            if (msgHomeFragment != null) {
                                msgHomeFragment.updateTitleByType(dataType);
                            }
                            updateMsgCount();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Fetches lang info for an id and opens a screen chosen by its status. Status 1 or 4 opens the
     * common lang screen with the caller's type (12 or 13); status 2 opens the publish screen to
     * republish it. Other statuses open nothing.
     */
    private void dealWithBestOriginalLang(final String id, final int type) {
        if (getActivity() == null) {
            return;
        }
        // The spinner is shown for the request; both callbacks hide it before doing anything else.
        avi.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("token", CustomApplication.loginModel.getToken());
        // A flag of "1" in the reply means success; any other flag is passed to
        // CustomApplication.showTip.
        HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                avi.hide();
                // The reply can arrive after the fragment has detached, so starting an activity is
                // skipped then.
                if (null == getActivity()) {
                    return;
                }
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {
                    LangInfoModel model = GsonTools.getLangInfoModel(s);
                    // The model is marked as cared for before it is handed to the next screen.
                    model.setIscare(true);
                    if (model.getStatus() == 1 || model.getStatus() == 4) {
                        Intent intent = new Intent(getActivity(), CommonLangActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        intent.putExtra("type", type);
                        MsgFragment.this.startActivity(intent);
                    } else if (model.getStatus() == 2) {
                        Intent intent = new Intent(getActivity(), LangPublishActivity.class);
                        // The image string is turned into a list only when it is non-empty;
                        // otherwise no "img" extra is added.
                        if (!CommonUtils.isEmpty(model.getImg())) {
                            ArrayList<String> images = new ArrayList<>();
                            images.addAll(CommonUtils.stringToArrayList(model.getImg()));
                            intent.putStringArrayListExtra("img", images);
                        }
                        intent.putExtra("isRepublish", true);
                        intent.putExtra("content", model.getTitle());
                        intent.putExtra("langid", model.getLangid());
                        intent.putExtra("status", model.getStatus());
                        intent.putExtra("type", model.getType());
                        intent.putExtra("typename", model.getTypename());
                        // Started from the host activity, so the REQUEST_PUBLISH result goes to
                        // that activity's onActivityResult.
                        getActivity().startActivityForResult(intent, REQUEST_PUBLISH);
                    }
                } else {
                    // Non-success replies are shown to the user through the app-wide tip helper.
                    CustomApplication.showTip(commonModel, getActivity());
                }
            }

            @Override
            public void onError(String s) {
                // A network error only hides the spinner; nothing is shown to the user.
                avi.hide();
            }

        });
    }

    /**
     * Same request and status rules as dealWithBestOriginalLang, but status 1 or 4 opens the lang
     * detail screen with the latestComment flag instead of a type.
     */
    private void dealWithLang(final String id) {
        if (getActivity() == null) {
            return;
        }
        avi.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("token", CustomApplication.loginModel.getToken());
        // Calls the same lang-info endpoint as dealWithBestOriginalLang.
        HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                avi.hide();
                if (null == getActivity()) {
                    return;
                }
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {
                    LangInfoModel model = GsonTools.getLangInfoModel(s);
                    // As in dealWithBestOriginalLang, the model is marked as cared for before it
                    // is passed on.
                    model.setIscare(true);
                    if (model.getStatus() == 1 || model.getStatus() == 4) {
                        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        // The latestComment flag is set to true for the detail screen.
                        intent.putExtra("latestComment", true);
                        MsgFragment.this.startActivity(intent);
                    } else if (model.getStatus() == 2) {
                        Intent intent = new Intent(getActivity(), LangPublishActivity.class);
                        if (!CommonUtils.isEmpty(model.getImg())) {
                            ArrayList<String> images = new ArrayList<>();
                            images.addAll(CommonUtils.stringToArrayList(model.getImg()));
                            intent.putStringArrayListExtra("img", images);
                        }
                        intent.putExtra("isRepublish", true);
                        intent.putExtra("content", model.getTitle());
                        intent.putExtra("langid", model.getLangid());
                        intent.putExtra("status", model.getStatus());
                        intent.putExtra("type", model.getType());
                        intent.putExtra("typename", model.getTypename());
                        // Republishing here also sends its result to the host activity under
                        // REQUEST_PUBLISH.
                        getActivity().startActivityForResult(intent, REQUEST_PUBLISH);
                    }
                } else {
                    CustomApplication.showTip(commonModel, getActivity());
                }
            }

            @Override
            public void onError(String s) {
                avi.hide();
            }

        });
    }

    /**
     * Fetches a comment by id and opens the comment screen with it. The lang id given by the
     * caller becomes the "id" extra and may be an empty string, as the generic notification's type
     * 2 passes.
     */
    private void dealWithComment(final String id, final String langid) {
        if (getActivity() == null) {
            return;
        }
        avi.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("token", CustomApplication.loginModel.getToken());
        // The comment endpoint receives only the comment id and token; the lang id is used only
        // for the extra.
        HttpsUtils.miniAppDo(map, "miniapp/langappid/commentcontent.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                avi.hide();
                if (null == getActivity()) {
                    return;
                }
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {
                    DryCommentModel model = GsonTools.getCommentModel(s);
                    Intent intent = new Intent(getActivity(), LangCommentActivity.class);
                    // The extra comes from the caller rather than from the reply.
                    intent.putExtra("id", langid);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DryCommentModel", model);
                    intent.putExtras(bundle);
                    // The comment screen is always opened with way 0.
                    intent.putExtra("way", 0);
                    MsgFragment.this.startActivity(intent);
                } else {
                    CustomApplication.showTip(commonModel, getActivity());
                }
            }

            @Override
            public void onError(String s) {
                avi.hide();
            }

        });
    }

    /**
     * Fetches a theme by id. If the logged-in user owns it, the theme screen opens at selectIndex;
     * anyone else is routed through WZTUtils.goToWZT, and selectIndex is not used.
     */
    private void dealWithWZT(final String theme_id, final int selectIndex) {
        if (getActivity() == null) {
            return;
        }
        avi.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", theme_id);
        map.put("token", CustomApplication.loginModel.getToken());
        // A flag of "1" in the reply means success, as with the lang endpoints.
        HttpsUtils.miniAppDo(map, "weishu/theme/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                avi.hide();
                if (getActivity() == null) {
                    return;
                }
                CommonModel mode = GsonTools.getCommonModel(s);
                if (mode.getFlag().equals("1")) {
                    WeiShuInfoDetailModel model = GsonTools.getWeiShuInfo(s);
                    // Ownership is decided by comparing the login uid with the theme's userid, and
                    // only when logged in.
                    if (CommonUtils.isLogin() && CustomApplication.loginModel.getUid().equals(model.getUserid())) {
                        Intent intent = new Intent(getActivity(), WZTActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        // The starting index comes from the notification: 0, 1, 2, 3 or the parsed
                        // "selectIndex" value.
                        intent.putExtra("selectIndex", selectIndex);
                        MsgFragment.this.startActivity(intent);
                    } else {
                        // Non-owners get whatever screen WZTUtils picks; the starting index is
                        // dropped.
                        WZTUtils.goToWZT(getActivity(), model);
                    }

                } else {
                    CustomApplication.showTip(mode, getActivity());
                }
            }

            @Override
            public void onError(String s) {
                avi.hide();
            }
        });
    }

    /**
     * Fetches one piece of theme content by id and opens its content screen with the latestComment
     * flag set.
     */
    private void dealWithWZTContent(final String wei_shu_content_id) {
        if (getActivity() == null) {
            return;
        }
        avi.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", wei_shu_content_id);
        map.put("token", CustomApplication.loginModel.getToken());
        // Non-success flags are shown through showTip; network errors only hide the spinner.
        HttpsUtils.miniAppDo(map, "weishu/content/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                avi.hide();
                if (getActivity() == null) {
                    return;
                }
                CommonModel mode = GsonTools.getCommonModel(s);
                if (mode.getFlag().equals("1")) {
                    WeiShuContentDetailModel model = GsonTools.getWeiShuContentDetailModel(s);
                    Intent intent = new Intent(getActivity(), WZTContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    intent.putExtras(bundle);
                    // Set to true, as on the lang detail screen.
                    intent.putExtra("latestComment", true);
                    MsgFragment.this.startActivity(intent);
                } else {
                    CustomApplication.showTip(mode, getActivity());
                }

            }

            @Override
            public void onError(String s) {
                avi.hide();
            }
        });
    }

    /**
     * Fetches a theme comment and opens the shared comment screen. The "id" extra is the source id
     * taken from the reply, and type 1 marks it as a theme comment.
     */
    private void dealWithWZTComment(final String id) {
        if (getActivity() == null) {
            return;
        }
        avi.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("token", CustomApplication.loginModel.getToken());
        // Uses the theme comment detail endpoint rather than the lang comment endpoint.
        HttpsUtils.miniAppDo(map, "weishu/theme/comment/detail.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                avi.hide();
                if (null == getActivity()) {
                    return;
                }
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {
                    DryCommentModel model = GsonTools.getCommentModel(s);
                    Intent intent = new Intent(getActivity(), LangCommentActivity.class);
                    // The source id comes from the server reply, because the notification only
                    // holds the comment id.
                    intent.putExtra("id", model.getSourceid());
                    intent.putExtra("type", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DryCommentModel", model);
                    intent.putExtras(bundle);
                    intent.putExtra("way", 0);
                    MsgFragment.this.startActivity(intent);
                } else {
                    CustomApplication.showTip(commonModel, getActivity());
                }
            }

            @Override
            public void onError(String s) {
                avi.hide();
            }

        });
    }

    /**
     * Fetches a classify by id and opens its list unless the reply needs auth. The token is sent
     * only when logged in, and unlike the other fetches there is no detached-fragment check before
     * the request.
     */
    private void dealWithClassify(final String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("dataId", id);
        // A logged-out request goes out without a token.
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }
        // The spinner is shown after the parameters are built; both callbacks hide it.
        avi.show();
        HttpsUtils.miniAppDo(map, "weishu/classify/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                avi.hide();
                if (getActivity() == null) {
                    return;
                }
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {
                    ClassifyModel model = GsonTools.getClassifyModelOne(s);
                    // A classify that needs auth gets the same toast as a failed request, and its
                    // list is not opened.
                    if (GsonTools.getClassifyNeedAuth(s)) {
                        ToastUtil.show(getActivity(), "分类已删除或者被取消查看权限");
                    } else {
                        Intent intent = new Intent(getActivity(), WZTListOfClassifyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        intent.putExtras(bundle);
                        MsgFragment.this.startActivity(intent);
                    }
                } else {
                    // Any non-success flag gets this toast instead of showTip.
                    ToastUtil.show(getActivity(), "分类已删除或者被取消查看权限");
                }
            }

            @Override
            public void onError(String s) {
                avi.hide();
            }

        });
    }

    /**
     * Sends the app-wide "Show_My_Action" broadcast with the given index; code 1024 passes 8.
     * Whichever receiver handles that action decides what to show.
     */
    private void dealWithCare(int type) {
        if (getActivity() == null) {
            return;
        }
        Log.e("TAG", "发送通知");
        // An implicit broadcast with only the action name set and the index as an int extra.
        Intent intent = new Intent("Show_My_Action");
        intent.putExtra("index", type);
        // Sent through the application context, so it does not depend on the fragment's activity.
        CustomApplication.mContext.sendBroadcast(intent);
    }

    /**
     * Opens the user page for userid with type 1, titled with the formatted nickname.
     */
    private void dealWithCare(final String userid, final String nickname) {
        if (getActivity() == null) {
            return;
        }
        // Posted to the UI thread so callers on any thread can use it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), UserLangActivity.class);
                intent.putExtra("userid", userid);
                intent.putExtra("type", 1);
                // formatString is applied to the nickname before it becomes the title; code 1019
                // passes an empty string.
                intent.putExtra("title", CommonUtils.formatString(nickname));
                MsgFragment.this.startActivity(intent);
            }
        });
    }

    /**
     * Broadcasts "Update_MsgCount_Action" with no extras; every click, delete and mark-read path
     * calls it so listeners recount unread messages.
     */
    private void updateMsgCount() {
        Intent intent = new Intent("Update_MsgCount_Action");
        CustomApplication.mContext.sendBroadcast(intent);
    }

    /**
     * Routes a ranking notification from its dict. Nothing happens unless "rankid" is non-empty.
     * Type "1" opens the user page; types "0" and "2" open the ranking screen if the stored
     * "SmartRankState" flag is true, and the ranking settings screen otherwise.
     */
    private void dealWithSmartRank(final JSONObject dataJson) {
        if (getActivity() == null) {
            return;
        }
        // Runs on the UI thread; a missing key throws inside the try and the notification is
        // ignored.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing "rankid" throws and ends the route; an empty value ends it without
                    // opening anything.
                    String rankid = dataJson.getString("rankid");
                    if (!CommonUtils.isEmpty(rankid)) {
                        // Read only after rankid passes, so "type" is required as well.
                        String type = dataJson.getString("type");
                        if (type.equals("0")) {
                            // When the flag is missing it counts as false, so the settings screen
                            // opens first.
                            boolean SmartRankState = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("SmartRankState", false);
                            if (!SmartRankState) {
                                Intent intent = new Intent(getActivity(), SmartRankSettingsActivity.class);
                                MsgFragment.this.startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), SmartRankActivity.class);
                                intent.putExtra("rankid", rankid);
                                intent.putExtra("type", type);
                                MsgFragment.this.startActivity(intent);
                            }
                        } else if (type.equals("1")) {
                            Intent intent = new Intent(getActivity(), UserLangActivity.class);
                            intent.putExtra("userid", dataJson.getString("userid"));
                            intent.putExtra("type", 1);
                            intent.putExtra("title", CommonUtils.formatString(dataJson.getString("nickname")));
                            MsgFragment.this.startActivity(intent);
                        } else if (type.equals("2")) {
                            boolean SmartRankState = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("SmartRankState", false);
                            if (!SmartRankState) {
                                Intent intent = new Intent(getActivity(), SmartRankSettingsActivity.class);
                                MsgFragment.this.startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), SmartRankActivity.class);
                                intent.putExtra("rankid", rankid);
                                intent.putExtra("type", type);
                                MsgFragment.this.startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Adapter over the list field. It reads the field on each call, so it follows replacements and
     * in-place changes as long as notifyDataSetChanged is called afterwards.
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Returns the base class's result unchanged, so every row stays enabled.
         */
        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        /**
         * Reads list directly; this relies on list having been created before the adapter was
         * attached.
         */
        @Override
        public int getCount() {
            return (list.size());
        }

        @Override
        public Object getItem(int position) {
            return (list.get(position));
        }

        /**
         * Returns the position as the id, so ids change when rows are inserted or removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; otherwise inflates a new one.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.notify_listview_item, null);
            }
            RelativeLayout notify_layout = (RelativeLayout) convertView.findViewById(R.id.notify_layout);
            // Colours are set again on every bind because a recycled row may still carry another
            // row's colours.
            notify_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            // Drawing any row hides the empty-state image, which keeps it off when getLatest or
            // loadMore fills a list that was empty.
            if (no_data_img.getVisibility() == View.VISIBLE) {
                no_data_img.setVisibility(View.INVISIBLE);
            }
            TextView notify_listview_item_title = (TextView) convertView.findViewById(R.id.notify_listview_item_title);
            TextView notify_listview_item_time = (TextView) convertView.findViewById(R.id.notify_listview_item_time);
            // Read by position from the shared list; positions match list indices because the
            // ListView has no headers.
            final NotifydbModel model = list.get(position);

            notify_listview_item_title.setText(model.getContent());
            // The stored time is formatted by DateUtil.getChatDate before display.
            notify_listview_item_time.setText(DateUtil.getChatDate(model.getTime()));
            // The isRead flag overrides each row's own state and draws everything in the read
            // colour.
            if (isRead) {
                notify_listview_item_title.setTextColor(AppThemeUtils.getInstance().getReadMessageTextColor());
                notify_listview_item_time.setTextColor(AppThemeUtils.getInstance().getReadMessageTextColor());
            } else {
                // State 0 is unread: the title gets the normal text colour and the time the
                // default small-font colour. Any other state uses the read colour for both.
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
