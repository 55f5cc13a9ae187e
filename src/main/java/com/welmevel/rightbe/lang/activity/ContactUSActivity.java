/*
 * Shows the signed-in user's feedback messages with their replies and lets the user send new ones.
 * getData reloads the first page into the shared list, and loadMore appends the pages after it.
 * Both advance pageindex only when the server returns items, so each request asks for the page
 * after the last non-empty one. The refresh layout's pull and load-more gestures drive these two
 * methods, and an empty page turns load-more off. feed opens an input dialog, posts the text
 * through HttpsUtils.feedDo and reloads from page zero on success, while a separate row copies a
 * fixed contact string to the clipboard.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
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
import com.welmevel.rightbe.common.DateUtil;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.KeyMapDailog;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.FeedModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactUSActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    /**
     * Page size sent as pageRecord with every list request, so each page holds at most 12
     * messages.
     */
    private static final int Records = 12;
    private TopBarView topbar;
    private RefreshLayout mRefreshLayout;
    private ListView listview;
    private AVLoadingIndicatorView avi;
    private MyAdapter adapter;
    private List<FeedModel> list = null;
    /**
     * Index of the next page to request. getData resets it to 0, and each non-empty page raises it
     * by one, so after a refresh that returns items it is 1 and loadMore asks for page 1.
     */
    private int pageindex = 0;
    /**
     * Kept as a field so the delayed runnable in feed can dismiss the input dialog after the user
     * submits; each feed call replaces it with a new dialog.
     */
    private KeyMapDailog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        topbar = findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        topbar.getRightTextView().setVisibility(View.VISIBLE);
        topbar.getRightTextView().setText("发送");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 16)));
        topbar.getRightTextView().setTextColor(getResources().getColor(R.color.mainColor));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feed();
            }
        });

        LinearLayout kf_layout = findViewById(R.id.kf_layout);
        kf_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        RelativeLayout qq_layout = findViewById(R.id.qq_layout);
        qq_layout.setClickable(true);
        qq_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this row puts a fixed contact number on the clipboard as plain text and
                // confirms with a toast saying it was copied.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", "10000001");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ContactUSActivity.this, "客服QQ号已复制~", Toast.LENGTH_SHORT).show();
            }
        });

        TextView qq_text = findViewById(R.id.qq_text);
        qq_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        avi = findViewById(R.id.avi);
        listview = findViewById(R.id.contactus_listview);
        // The adapter reads this list directly, so it must exist before setAdapter, and every
        // change to it has to be followed by notifyDataSetChanged.
        list = new ArrayList<FeedModel>();
        adapter = new ContactUSActivity.MyAdapter();
        listview.setAdapter(adapter);
        // Tapping any message row does not open that message; it opens the same send dialog as the
        // top-bar button.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                feed();
            }
        });

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
        mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
        // Pulling down calls getData to reload page 0, and pulling up calls loadMore for the next
        // page.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });

        // The indicator is shown only for this first load; getData hides it once a response
        // arrives with or without a success flag, but not on a network error.
        avi.show();
        getData();
    }

    @Override
    public void onBackClick() {
        hintKeyBoard();
        finish();
    }

    /**
     * Nothing to do here, because the right icon is hidden and the send action is attached
     * directly to the right text view in onCreate.
     */
    @Override
    public void onRightClick() {

    }

    /**
     * Resets pageindex before building the request, so a refresh always asks for page 0 even after
     * several loadMore calls.
     */
    private void getData() {
        pageindex = 0;
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("pageIndex", "" + pageindex);
        params.put("pageRecord", "" + Records);
        HttpsUtils.feedlistDo(params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                final String data = response;
                CommonModel tempModel = GsonTools.getCommonModel(data);
                // A flag of "1" marks success; any other flag only stops the indicator and the
                // header, leaving the list as it is.
                if (tempModel.getFlag().equals("1")) {
                    // The changes to views and to the list are posted with runOnUiThread, so they
                    // run on the main thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            avi.hide();
                            mRefreshLayout.finishRefresh();

                            List<FeedModel> alist = GsonTools.getFeedModel(data);
                            // Only a non-empty page replaces the list and advances pageindex; an
                            // empty page keeps the old items on screen and disables load-more.
                            if (alist != null && alist.size() > 0) {
                                pageindex++;
                                list.clear();
                                list.addAll(alist);
                                adapter.notifyDataSetChanged();
                                // Re-enables load-more, which an earlier empty page may have
                                // switched off.
                                if (alist.size() >= 1)
                                    mRefreshLayout.setEnableLoadMore(true);
                            } else
                                mRefreshLayout.setEnableLoadMore(false);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            avi.hide();
                            mRefreshLayout.finishRefresh();
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                // A network error only ends the refresh animation; the list and pageindex stay
                // unchanged.
                runOnUiThread(new Runnable() {
                    public void run() {
                        mRefreshLayout.finishRefresh();
                    }
                });
            }
        });
    }

    /**
     * Requests page pageindex without resetting it, for example page 2 after a refresh and one
     * successful load-more.
     */
    private void loadMore() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("pageIndex", "" + pageindex);
        params.put("pageRecord", "" + Records);
        HttpsUtils.feedlistDo(params, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                final String data = response;
                CommonModel tempModel = GsonTools.getCommonModel(data);
                if (tempModel.getFlag().equals("1")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mRefreshLayout.finishLoadMore();
                            List<FeedModel> alist = GsonTools.getFeedModel(data);
                            // New items are appended, not swapped in. pageindex moves on only when
                            // the page had items, so a failed request is retried later with the
                            // same index.
                            if (alist != null && alist.size() > 0) {
                                pageindex++;
                                list.addAll(alist);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page is taken as the end of the list, and load-more
                                // stays off until a refresh returns items again.
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mRefreshLayout.finishLoadMore();
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                // As in getData, an error only stops the footer animation; pageindex is unchanged,
                // so the next pull-up asks for the same page.
                runOnUiThread(new Runnable() {
                    public void run() {
                        mRefreshLayout.finishLoadMore();
                    }
                });
            }
        });
    }

    /**
     * Builds and shows a new input dialog whose hint asks for the message text; the callback below
     * does the sending.
     */
    private void feed() {
        dialog = new KeyMapDailog(
                "请输入发送内容......",
                new KeyMapDailog.SendBackListener() {
                    @Override
                    public void sendBack(final String str) {
                        // Null or empty input is ignored, and the input dialog stays open.
                        if (str == null || str.length() == 0)
                            return;

                        // The send work is posted 10 ms later through a Handler created on the
                        // calling thread.
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This dismiss refers to the field, because the local named dialog
                                // is declared only on the next line; from there on the local
                                // shadows the field inside run.
                                dialog.dismiss();
                                final KyLoadingBuilder dialog = new KyLoadingBuilder(ContactUSActivity.this);
                                dialog.setIcon(R.drawable.loading04);
                                dialog.setText("正在发送...");
                                // The progress dialog reads "Sending..." and ignores touches
                                // outside it, but the back key can close it.
                                dialog.setOutsideTouchable(false);
                                dialog.setBackTouchable(true);
                                dialog.show();
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("token", CustomApplication.loginModel.getToken());
                                params.put("content", str);

                                // Posts the token and the message text, and the progress dialog is
                                // dismissed on both success and error.
                                HttpsUtils.feedDo(params, new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String response) {
                                        final String data = response;
                                        dialog.dismiss();
                                        CommonModel model = GsonTools.getCommonModel(data);
                                        // On success this shows a "sent successfully" toast and
                                        // calls getData, which resets to page 0 so the new message
                                        // appears in the reloaded list; other flags go to
                                        // CustomApplication.showTip.
                                        if (model.getFlag().equals("1")) {
                                            ToastUtil.show(ContactUSActivity.this, "发送成功");
                                            getData();

                                        } else
                                            CustomApplication.showTip(model, ContactUSActivity.this);
                                    }

                                    @Override
                                    public void onError(String error) {
                                        // On error the progress dialog closes without any message
                                        // to the user.
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }, 10);
                    }
                });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Adapter over the activity's list; item ids are simply positions.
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
            // Row views are recycled, so a layout is inflated only when no convertView is given.
            // Every text and color is set again below because a reused view still holds the
            // previous row's values.
            if (convertView == null) {
                convertView = View.inflate(ContactUSActivity.this, R.layout.contact_listview_item, null);
            }

            TextView title = convertView.findViewById(R.id.notify_listview_item_title);
            TextView sub_title = convertView.findViewById(R.id.notify_listview_item_time);
            FeedModel model = list.get(position);

            title.setText(model.getContent());
            // Without a reply the subtitle reads "sent successfully" plus the message time, and
            // with one it reads "Reply:" plus the reply and its time. Only the reply time is
            // multiplied by 1000L, in long arithmetic: a reply time of 5 reaches
            // DateUtil.getChatDate as 5000, while getTime() is passed unchanged.
            if(CommonUtils.isEmpty(model.getReply()))
                sub_title.setText("发送成功  " + DateUtil.getChatDate(model.getTime() ));
            else
                sub_title.setText("回复：" + model.getReply() + "  " + DateUtil.getChatDate(model.getReplytime()*1000L));

            title.setTextColor(getResources().getColor(R.color.defaultFontColor));
            sub_title.setTextColor(getResources().getColor(R.color.defaultSmallFontColor));

            return convertView;

        }

    }

    /**
     * Called from onBackClick before finish. It does nothing unless the input method is active and
     * a focused view has a window token.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if(imm.isActive()&&getCurrentFocus()!=null){
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken()!=null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
