/*
 * Shows one topic's content items as a paged, pull-to-refresh list, and lets the user tick items,
 * copy a single item, open an item as an image or in an editor, and copy all ticked items at once.
 * Loading runs from getFirstData through autoRefresh into the refresh listener, then getData,
 * which fetches Records items per page and appends them to list. MyAdapter renders list and keeps
 * the ticked items in dataList, which copyClick later reads. Bulk copy checks the remaining daily
 * quota, asks for confirmation, then charges only for items not yet recorded as copied before
 * writing the numbered text to the clipboard.
 */
package com.welmevel.rightbe.langclassify.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.CopyCallBack;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.callback.RequestCallback;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.httpRequest.CommonHttpRequestUttil;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.CopydbModel;
import com.welmevel.rightbe.dbservice.CopydbService;
import com.welmevel.rightbe.gsonmodel.ContentInfoModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.TopicModel;
import com.welmevel.rightbe.lang.activity.ImgLangActivity;
import com.welmevel.rightbe.search.activity.DailyClertActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the top bar's click listener, so the bar's back button reaches
 * onBackClick.
 */
public class TopicContentActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    private ListView listview;

    /**
     * Comes from the launching intent's "model" extra and must be present, because onCreate reads
     * its name for the title and getData reads its id for every request.
     */
    private TopicModel topicModel;
    private RefreshLayout mRefreshLayout;
    /**
     * The zero-based page that the next request asks for. A pull-down resets it to 0, and getData
     * increments it only after a response with code 200 and a non-null body.
     */
    private int pageindex = 0;

    /**
     * Page size sent with each request, so page n covers items 12*n to 12*n+11.
     */
    private static final int Records = 12;

    private MyAdapter adapter;
    /**
     * Rows shown by MyAdapter. A finished refresh clears it before adding page 0, and a finished
     * load-more only appends.
     */
    private List<ContentInfoModel> list;
    private ImageView no_data_img;

    /**
     * The items the user has ticked, in the order they were ticked. Bulk copy takes its first N
     * entries, and its size is shown in the top bar label.
     */
    private List<ContentInfoModel> dataList = new ArrayList<>();
    /**
     * Holds the loading dialog that is currently shown. Each path dismisses it and sets it to
     * null, so the next step always builds a new one.
     */
    private KyLoadingBuilder kyDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView because the title set just below depends on it.
        topicModel = (TopicModel) getIntent().getSerializableExtra("model");
        setContentView(R.layout.activity_topic_content);

        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.setClickListener(this);
        topbar.getTitleView().setText(topicModel.getTopicName());
        // The right icon is hidden and the right text becomes the bulk copy button. Its label
        // starts at a count of 0, and the adapter updates it whenever the selection changes.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightTextView().setVisibility(View.VISIBLE);
        float textSizeSP = 14.0f;
        textSizeSP = DisplayUtils.px2sp(TopicContentActivity.this, DisplayUtils.sp2px(TopicContentActivity.this, textSizeSP));
        topbar.getRightTextView().setTextSize(1.0f * textSizeSP);
        topbar.getRightTextView().setText("一键复制(0)");
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyClick();
            }
        });

        // Created only if still null, so the adapter's getCount and getView always have a list to
        // read.
        if (list == null) {
            list = new ArrayList<ContentInfoModel>();
        }
        pageindex = 0;

        no_data_img = (ImageView) findViewById(R.id.no_data_img);
        no_data_img.setVisibility(View.VISIBLE);
        listview = (ListView) findViewById(R.id.lang_listview);
        // The adapter reads list directly, so it must exist before the first refresh delivers
        // data.
        adapter = new MyAdapter();
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (i < 0) {
                }
            }
        });

        // A pull-down resets pageindex and reloads page 0. A pull-up requests whatever page
        // pageindex currently names.
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageindex = 0;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }
        });

        RelativeLayout container = (RelativeLayout) findViewById(R.id.topic_content_layout);
        container.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        // Converts the 10-unit gap between cards into pixels. For example, density 3.0 gives a
        // divider 30 px high.
        float buffScreenDensity = ScreenUtils.getScreenDensity(CustomApplication.mContext);
        int dividerHeight = (int) (10.0f * buffScreenDensity);
        listview.setDividerHeight(dividerHeight);

        // Starts the first load. The false argument means no scroll is requested.
        getFirstData(false);
    }

    /**
     * Does nothing unless the user is logged in. With an empty list it resets pageindex and calls
     * autoRefresh, which drives the refresh listener into getData. With a non-empty list it only
     * scrolls to the top when setSelection is true.
     */
    public void getFirstData(boolean setSelection) {
        if (!CommonUtils.isLogin()) {
            return;
        }

        if (listview != null && list != null) {
            if (list.size() == 0) {
                if (mRefreshLayout != null) {
                    pageindex = 0;
                    mRefreshLayout.autoRefresh();
                }
            }
            else {
                if (setSelection) {
                    listview.setSelection(0);
                }
            }
        }
    }

    /**
     * Bulk copy runs in stages: check that something is ticked, pass the member gate, fetch the
     * remaining count, confirm with the user, charge only for items copied for the first time,
     * then write the clipboard.
     */
    private void copyClick() {
        if (dataList == null || dataList.size() == 0) {
            ToastUtil.show(TopicContentActivity.this, "没有可复制的内容~");
            return;
        }

        String showHint = "亲，一键复制功能仅限VIP会员使用哟。是否现在开通会员？";
        // Continues only when AppCommon.showMemberNeed returns true. The VIP prompt text is passed
        // to it.
        boolean getCount = AppCommon.showMemberNeed(TopicContentActivity.this, false, showHint);
        if (getCount) {
            kyDialog = new KyLoadingBuilder(this);
            kyDialog.setIcon(R.drawable.loading04);//设置旋转图标
            kyDialog.setText("正在获取复制信息...");//设置文字提示
            kyDialog.setOutsideTouchable(false);//设置点击外界不可以关闭
            kyDialog.setBackTouchable(true);
            kyDialog.show();//显示

            // Asks for the copy count with an amount of 0. A null count means the request failed
            // and msg is shown, and a count of 0 or less means today's copies are used up.
            AppCommon.getCopyCount(this, 0, new CopyCallBack() {
                @Override
                public void onCopyResult(Integer usedcount, String msg) {
                    int cancopyCount = 0;
                    String hintString = "";
                    if (usedcount == null) {
                        if (kyDialog != null) {
                            kyDialog.dismiss();
                            kyDialog = null;
                        }
                        ToastUtil.show(TopicContentActivity.this, msg);
                    }
                    else if (usedcount.intValue() <= 0) {
                        if (kyDialog != null) {
                            kyDialog.dismiss();
                            kyDialog = null;
                        }
                        ToastUtil.show(TopicContentActivity.this, "您今天的复制次数已经用完啦~");
                    }
                    else {
                        // The copy size is limited by the remaining count. With 5 remaining and 3
                        // ticked, all 3 are copied; with 2 remaining and 5 ticked, only the first
                        // 2 ticked items are copied.
                        if (usedcount.intValue() >= dataList.size()) {
                            cancopyCount = dataList.size();
                            hintString = "您今天可复制次数为" + usedcount.intValue() +
                                    "，本次复制的内容总数量是" + dataList.size() + "条。是否确认一键全部复制？";
                        }
                        else {
                            cancopyCount = usedcount.intValue();
                            hintString = "您今天可复制次数仅剩下" + usedcount.intValue() +
                                    "，所以您本次只能复制前面的" + usedcount.intValue() + "条内容，超出的部分将无法复制。是" +
                                    "否确认复制？";
                        }

                        if (kyDialog != null) {
                            kyDialog.dismiss();
                            kyDialog = null;
                        }
                        CustomDialog.Builder builder = new CustomDialog.Builder(TopicContentActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage(hintString);

                        // A final copy is kept so the confirm listener can read the count chosen
                        // above.
                        final int confirmCopyCount = cancopyCount;
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                kyDialog = new KyLoadingBuilder(TopicContentActivity.this);
                                kyDialog.setIcon(R.drawable.loading04);//设置旋转图标
                                kyDialog.setText("正在复制...");//设置文字提示
                                kyDialog.setOutsideTouchable(false);//设置点击外界不可以关闭
                                kyDialog.setBackTouchable(true);
                                kyDialog.show();//显示

                                // needClickCount counts only the items with no record in
                                // CopydbService, so re-copying earlier items adds nothing to the
                                // charge.
                                int needClickCount = 0;
                                String clipboardContent = "";
                                // Builds numbered text with a blank line between entries. For
                                // example, titles A and B give "1. A", a blank line, then "2. B".
                                for (int i = 0; i < confirmCopyCount; i++) {
                                    ContentInfoModel oldModel = dataList.get(i);
                                    if (!CommonUtils.isEmpty(clipboardContent)) {
                                        clipboardContent = clipboardContent + "\n\n";
                                    }
                                    clipboardContent = clipboardContent + (i+1) + ". ";
                                    clipboardContent  += oldModel.getTitle();
                                    // Items without a record are saved as copied here, before any
                                    // charge request is made. That saved record is also what makes
                                    // getView show the title in the copied colour.
                                    CopydbModel dbModel = CopydbService.getBylangId(oldModel.getLangid());
                                    if (dbModel == null) {
                                        needClickCount += 1;
                                        dbModel = new CopydbModel();
                                        dbModel.setData("1");
                                        dbModel.setLangid(oldModel.getLangid());
                                        CopydbService.saveOrUpdate(dbModel);
                                    }
                                }

                                try {

                                    // Only new items are charged. The callback is posted to the UI
                                    // thread because it dismisses the dialog and shows toasts.
                                    if (needClickCount > 0) {
                                        final String copyContent = clipboardContent;
                                        AppCommon.getCopyCount(TopicContentActivity.this, needClickCount, new CopyCallBack() {
                                            @Override
                                            public void onCopyResult(Integer usedcount, String msg) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (kyDialog != null) {
                                                            kyDialog.dismiss();
                                                            kyDialog = null;
                                                        }

                                                        // A non-null count of zero or more counts as
                                                        // success, and only then is the text written to the
                                                        // clipboard.
                                                        if(usedcount != null && usedcount >= 0) {
                                                            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                            if(cm == null) {
                                                                Toast.makeText(TopicContentActivity.this, "亲，暂时不支持复制哦~", Toast.LENGTH_SHORT).show();
                                                                return ;
                                                            }

                                                            ClipData mClipData = ClipData.newPlainText("text", copyContent);
                                                            cm.setPrimaryClip(mClipData);
                                                            Toast.makeText(TopicContentActivity.this, "已经成功复制" + confirmCopyCount + "条内容", Toast.LENGTH_SHORT).show();
                                                        }
                                                        else {
                                                            Toast.makeText(TopicContentActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                    else {
                                        // Every chosen item was copied before, so no charge is
                                        // made and the clipboard is written at once.
                                        if (kyDialog != null) {
                                            kyDialog.dismiss();
                                            kyDialog = null;
                                        }

                                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        if(cm == null) {
                                            Toast.makeText(TopicContentActivity.this, "亲，暂时不支持复制哦~", Toast.LENGTH_SHORT).show();
                                            return ;
                                        }

                                        ClipData mClipData = ClipData.newPlainText("text", clipboardContent);
                                        cm.setPrimaryClip(mClipData);
                                        Toast.makeText(TopicContentActivity.this, "已经成功复制" + confirmCopyCount + "条内容", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (Exception e) {
                                    if (kyDialog != null) {
                                        kyDialog.dismiss();
                                        kyDialog = null;
                                    }
                                    ToastUtil.show(TopicContentActivity.this, "一键复制失败");
                                }

                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        builder.create().show();
                    }

                }
            });
        }
    }

    /**
     * Requests the page named by pageindex. The callback switches to the UI thread before it
     * touches the refresh layout, list and adapter.
     */
    private void getData() {
        if (listview == null) {
            return;
        }

        // The topic id is sent as a string, with an empty second argument, then the page index and
        // page size.
        CommonHttpRequestUttil.getTopicContentList(topicModel.getTopicId() + "", "", pageindex, Records, new RequestCallback() {
            @Override
            public void onResult(Object obj, int resultfalg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A Loading state means this response answers a pull-up, so rows are kept.
                        // Any other state ends a refresh, which clears the old rows before the new
                        // page is added.
                        if (mRefreshLayout.getState() == RefreshState.Loading) {
                            // 结束加载更多
                            mRefreshLayout.finishLoadMore();
                        }
                        else {
                            // 刷新
                            mRefreshLayout.finishRefresh();
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }

                        // The page counter advances only on a 200 response with a body. After a
                        // failure, the next pull-up asks for the same page again.
                        if (resultfalg == 200 && obj != null) {
                            List<ContentInfoModel> objList = (List<ContentInfoModel>) obj;
                            // An empty page turns off pull-up loading, and the next pull-down
                            // turns it back on.
                            if (objList.size() > 0) {
                                //有数据
                                no_data_img.setVisibility(View.INVISIBLE);

                                if (objList.size() >= 1) {
                                    mRefreshLayout.setEnableLoadMore(true);
                                }
                                else {
                                    mRefreshLayout.setEnableLoadMore(false);
                                }

                                list.addAll(objList);
                            }
                            else {
                                //无数据
                                mRefreshLayout.setEnableLoadMore(false);
                            }

                            adapter.notifyDataSetChanged();
                            // After page 0 the list scrolls to the top, because pageindex has not
                            // yet been incremented at this point.
                            if (pageindex == 0) {
                                listview.setSelection(0);
                            }
                            pageindex += 1;
                        }

                    }
                });
            }
        });
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * Binds each row of list. It reuses convertView and sets every listener again on each call,
     * and it stores the row position in each clickable view's tag.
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            if(convertView == null) {
                convertView = View.inflate(TopicContentActivity.this, R.layout.lang_classify_content_item, null);
            }
            RelativeLayout itemLayout = (RelativeLayout) convertView.findViewById(R.id.lang_classify_content_item);
            // Theme colours are applied on every bind, so reused views never keep colours from an
            // earlier theme.
            itemLayout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            RelativeLayout bgLayout = (RelativeLayout) convertView.findViewById(R.id.itembg);
            float buffScreenDensity = ScreenUtils.getScreenDensity(TopicContentActivity.this);
            // The corner radius is 15 units scaled by density. For example, density 2.0 gives a 30
            // px radius.
            float radius = 15.0f * buffScreenDensity;
            bgLayout.setBackground(getRoundedDrawable(radius, AppThemeUtils.getInstance().getMainColor()));

            ContentInfoModel item = list.get(position);
            TextView titleView = (TextView) convertView.findViewById(R.id.item_title);

            //判断是否复制过
            boolean isoldStatus = true;
            // An item counts as already copied when CopydbService has a record for its langid.
            // That state picks the title colour.
            CopydbModel dbModel = CopydbService.getBylangId(item.getLangid());
            if (dbModel == null) {
                isoldStatus = false;
            }

            if (isoldStatus == false) {
                titleView.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            }
            else {
                titleView.setTextColor(AppThemeUtils.getInstance().getLightTextColor());
            }

            titleView.setText(item.getTitle());
            ImageView selectView = (ImageView) convertView.findViewById(R.id.selectstate);
            // The tick icon reflects membership in dataList, which depends on ContentInfoModel's
            // equals.
            if (dataList.contains(item)) {
                selectView.setImageResource(R.drawable.selected);
            }
            else {
                selectView.setImageResource(R.drawable.unselected);
            }
            RelativeLayout selectClickView = (RelativeLayout) convertView.findViewById(R.id.selectimg);
            // The tag holds the current position, so a click on a reused view resolves to the item
            // bound most recently.
            selectClickView.setTag(position);
            selectClickView.setClickable(true);
            selectClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dataindex = (int) v.getTag();
                    ContentInfoModel seletModel = list.get(dataindex);
                    // Toggles the item in or out of the selection. The whole list is then redrawn
                    // to refresh the icons, and the top bar count is updated.
                    if (dataList.contains(seletModel)) {
                        dataList.remove(seletModel);
                    }
                    else {
                        dataList.add(seletModel);
                    }

                    adapter.notifyDataSetChanged();
                    String text = "一键复制(" + dataList.size() + ")";
                    topbar.getRightTextView().setText(text);
                }
            });

            TextView copyView = (TextView) convertView.findViewById(R.id.copybutton);
            copyView.setBackground(getRoundedDrawable(radius, Color.parseColor("#FF99CC00")));
            copyView.setTag(position);
            copyView.setClickable(true);
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dataindex = (int) v.getTag();
                    ContentInfoModel seletModel = list.get(dataindex);
                    // Copies just this item's title through CommonUtils.copy, passing along its
                    // langid.
                    CommonUtils.copy(TopicContentActivity.this, seletModel.getTitle(), false, seletModel.getLangid(), true);
                }
            });

            TextView imgView = (TextView) convertView.findViewById(R.id.imgbutton);
            imgView.setBackground(getRoundedDrawable(radius, Color.parseColor("#FFFFCCFF")));
            imgView.setTag(position);
            imgView.setClickable(true);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dataindex = (int) v.getTag();
                    ContentInfoModel seletModel = list.get(dataindex);
                    // Opens ImgLangActivity for this item, identified only by its langid.
                    Intent intent = new Intent(TopicContentActivity.this, ImgLangActivity.class);
                    intent.putExtra("langid", seletModel.getLangid());
                    startActivity(intent);
                }
            });

            TextView editView = (TextView) convertView.findViewById(R.id.editbutton);
            editView.setBackground(getRoundedDrawable(radius, Color.parseColor("#FF87cefa")));
            editView.setTag(position);
            editView.setClickable(true);
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int dataindex = (int) v.getTag();
                    ContentInfoModel seletModel = list.get(dataindex);

                    // Reads today's copy count, stored under a date-based key, and the reward
                    // count from shared preferences.
                    SPManageUtils manageUtils = SPManageUtils.getInstance(CustomApplication.mContext);
                    String copyCountKey = CommonUtils.getTodayCopyKey();
                    int todayCopyCount = manageUtils.getSPInt(copyCountKey, 0);
                    int payCopyCount = manageUtils.getSPInt("RewardCopyCountKey", 0);
                    // Editing is blocked only when today's count is negative and the reward count
                    // is not positive. For example, -1 and 0 block editing, while 0 and 0 let it
                    // through.
                    if (todayCopyCount < 0 && payCopyCount <= 0) {
                        ToastUtil.show(TopicContentActivity.this, "亲，今天的会员编辑次数已经用完啦~");
                        return;
                    }

                    // Builds an unsaved model from the item's title and langid, with userid "1"
                    // and original set to false. The editor receives it under "model" along with
                    // share set to true.
                    LangInfoModel unSaveModel = new LangInfoModel();
                    unSaveModel.setTitle(seletModel.getTitle());
                    unSaveModel.setLangid(seletModel.getLangid());
                    unSaveModel.setUserid("1");
                    unSaveModel.setOriginal(false);
                    Intent intent = new Intent(TopicContentActivity.this, DailyClertActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", unSaveModel);
                    bundle.putBoolean("share", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Returns a rectangle filled with bgColor and with all corners rounded by radius in
         * pixels. A new drawable is made on every call, so views never share one.
         */
        private Drawable getRoundedDrawable(float radius, int bgColor) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(bgColor);
            shape.setCornerRadius(radius);
            return shape;
        }
    }
}
