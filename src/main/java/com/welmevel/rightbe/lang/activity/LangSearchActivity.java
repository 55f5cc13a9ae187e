/*
 * Runs a search screen with a text box, a flow of suggested tags and a recent-search list. Typing
 * a query, tapping a tag or tapping a history row all do the same thing: they start
 * LangSearchHomeActivity for a result, passing the query and the current selectIndex, and then
 * record the query in history. History is kept as one comma-joined string under "SearchHistoryKey"
 * in SPManageUtils. historyList mirrors that string and backs MyAdapter. initType must run after
 * search_edit is found, and the adapter must be set before updateHistoryVisible is called.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.FlowLayout;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.search.activity.LangSearchHomeActivity;
import com.welmevel.rightbe.search.view.ListViewForScrollView;
import com.welmevel.rightbe.search.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class LangSearchActivity extends AppBaseActivity {
    private FlowLayout flowLayout;
    private List<String> langNameList; // 搜索提示标签
    private int selectIndex = 0;
    private ListViewForScrollView history_search_listview;
    private TextView history_search_title, history_search_clear;
    private MyAdapter adapter;
    private EditText search_edit;
    private String hintText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_search);

        // Defaults to 0 when the launching intent carries no "selectIndex". Every search launched
        // from here forwards this value.
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
        search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for other actions
                // lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String urlStr = search_edit.getText().toString().trim();

                    onClickSearch(v);
                    return true;
                }
                return false;
            }
        });

        RelativeLayout langSearch_Layout = (RelativeLayout) findViewById(R.id.lang_search_layout);
        langSearch_Layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        RelativeLayout search_top = (RelativeLayout) findViewById(R.id.search_top);
        search_top.setBackgroundColor(AppThemeUtils.getInstance().getClassifySearchBgColor());
        RelativeLayout search_shape_layout = (RelativeLayout) findViewById(R.id.search_shape_layout);
        search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

        // Runs after search_edit is assigned because initType sets the hint on it.
        initType();
        history_search_title = (TextView) findViewById(R.id.history_search_title);
        history_search_clear = (TextView) findViewById(R.id.history_search_clear);
        history_search_clear.setClickable(true);
        history_search_clear.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        history_search_clear.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        history_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing on an empty list. Otherwise it clears the list and the stored
                // string together so they stay in step.
                if (historyList != null && historyList.size() > 0) {
                    historyList.clear();
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("SearchHistoryKey", "");
                    updateHistoryVisible(View.INVISIBLE, true);
                }
            }
        });

        // historyList starts null, so it is made empty here before the adapter's getCount reads
        // it.
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        history_search_listview = (ListViewForScrollView) findViewById(R.id.history_search_listview);
        adapter = new MyAdapter();
        history_search_listview.setAdapter(adapter);

        history_search_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the soft keyboard as soon as the user drags or flings the history list.
                // Idle state changes are ignored.
                if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    hintKeyBoard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        MyScrollView myScrollView = (MyScrollView) findViewById(R.id.searchscroll);
        myScrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onMyScroll(int l, int t, int oldL, int oldT) {
                // Only moves of more than 10 in either direction hide the keyboard. For example,
                // t=120 and oldT=105 differ by 15 and hide it, while a change of 5 does not.
                if (t > oldT && t - oldT > 10) {
                    hintKeyBoard();
                } else if (t < oldT && oldT - t > 10) {
                    hintKeyBoard();
                }
            }
        });

        // An empty stored string hides the history section without a refresh. A non-empty one is
        // parsed into historyList and shown.
        String historyStr = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("SearchHistoryKey", "");
        if (CommonUtils.isEmpty(historyStr)) {
            updateHistoryVisible(View.INVISIBLE, false);
        } else {
            historyList = CommonUtils.string2ArrayList(historyStr);
            updateHistoryVisible(View.VISIBLE, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from this screen's own launches that came back with RESULT_OK are read. The
        // returned selectIndex then replaces the current one for the next search.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                selectIndex = data.getIntExtra("selectIndex", 0);
            }
        }
    }

    /**
     * Request code shared by every launch of LangSearchHomeActivity from this screen.
     */
    public final static int REQUEST_CODE = 10000;


    /**
     * Shows or hides the title, list and clear button as one unit. notify also refreshes the
     * adapter from historyList, so adapter must already exist.
     */
    private void updateHistoryVisible(int visible, boolean notify) {
        history_search_title.setVisibility(visible);
        history_search_listview.setVisibility(visible);
        history_search_clear.setVisibility(visible);
        if (notify) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the suggestion tags from "SearchTipTextKey", using a built-in default list when the
     * key is absent. The first tag becomes hintText, which onClickSearch uses as the query when
     * the box is empty.
     */
    private void initType() {
        flowLayout = (FlowLayout) findViewById(R.id.mflowLayout);

        String searchTexts = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("SearchTipTextKey",
                "\u77ed\u53e5|\u6b63\u80fd\u91cf|\u540d\u8a00\u91d1\u53e5|\u5e7d\u9ed8\u8bd9\u8c10|\u65e9\u5b89\u8bed\u5f55|\u611f\u609f\u53e5\u5b50|\u60c5\u611f\u53e5\u5b50|\u60c5\u5546\u77ac\u95f4");
        // The stored list is separated by "|". Those separators are turned into commas before the
        // text is handed to CommonUtils.stringToArrayList.
        searchTexts = searchTexts.replace("|", ",");
        langNameList = CommonUtils.stringToArrayList(searchTexts);

        if (langNameList != null && langNameList.size() > 0) {
            hintText = langNameList.get(0);
            search_edit.setHint(hintText);
        }

        flowLayout.setColorful(false);
        String[] strs = langNameList.toArray(new String[]{});
        flowLayout.setData(strs);
        flowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void TagClick(String str) {
                // A tag tap puts the tag in the box, starts the search for a result and adds the
                // tag to history, the same steps onClickSearch takes.
                search_edit.setText(str);
                Intent intent = new Intent(LangSearchActivity.this, LangSearchHomeActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("title", str);
                intent.putExtra("fromsearch", true);
                intent.putExtra("selectIndex", selectIndex);
                startActivityForResult(intent, REQUEST_CODE);
                addSearchTextToHistory(str);
            }
        });
    }

    /**
     * 点击Tag/历史记录/搜索时，都将搜索文字添加到最近搜索历史里
     */
    private void addSearchTextToHistory(String str) {
        // Queries that are empty or 40 or more characters long are never stored.
        if (CommonUtils.isEmpty(str) || str.length() >= 40) { //长度不要超过40
            return;
        }
        // Stored entries are joined with commas, so a query containing a comma is not recorded.
        if(str.contains(",")){ //不要含有逗号
            return;
        }

        String history = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("SearchHistoryKey", "");
        if (!CommonUtils.isEmpty(history)) {
            List<String> list = CommonUtils.string2ArrayList(history);
            // With 22 or more stored entries, the parsed list loses its last item. Both branches
            // below rebuild the string from this list.
            if (list.size() > 21) {
                list.remove(list.size() - 1);
            }
            // Puts the query at the front and drops its older copy. For example, stored "a,b,c"
            // with query "b" gives "b,a,c", and a new query "d" gives "d,a,b,c". If the stored
            // list is only the query itself, the string stays as the query alone.
            if (list.contains(str)) {
                if (list.size() > 1) {
                    list.remove(str);
                    str = str + "," + CommonUtils.listToString(list);
                }
            } else {
                str = str + "," + CommonUtils.listToString(list);
            }
        }
        // When no history existed, the query alone is saved.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("SearchHistoryKey", str);
        // historyList is re-parsed from the saved string so the list on screen matches storage
        // exactly.
        historyList = CommonUtils.string2ArrayList(str);
        updateHistoryVisible(View.VISIBLE, true);
    }

    public void onClickBack(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        Log.e("TAG", "按下返回键了");
        back();
    }

    /**
     * Hides the keyboard before closing so it does not stay up over the previous screen.
     */
    private void back() {
        hintKeyBoard();
        finish();
    }

    /**
     * An empty or whitespace-only box falls back to hintText and writes it into the box. Only when
     * there is no hint either does a toast appear and the search stop.
     */
    public void onClickSearch(View view) {
        String searchText = search_edit.getText().toString().trim();
        if (searchText.length() == 0) {
            if (CommonUtils.isEmpty(hintText)) {
                ToastUtil.show(this, "请输入搜索内容");
                return;
            } else {
                searchText = hintText;
                search_edit.setText(searchText);
            }
        }
        Intent intent = new Intent(this, LangSearchHomeActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("title", searchText);
        intent.putExtra("fromsearch", true);
        intent.putExtra("selectIndex", selectIndex);
        startActivityForResult(intent, REQUEST_CODE);
        addSearchTextToHistory(searchText);
    }

    /**
     * Shared by the adapter, the clear button, the row delete handlers and addSearchTextToHistory.
     * The last of these replaces it with a new parsed list rather than changing it in place.
     */
    private ArrayList<String> historyList;

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists. Otherwise it does nothing.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Draws one row per historyList entry and re-applies theme colours each time a row is bound.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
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
            if (convertView == null) {
                convertView = View.inflate(LangSearchActivity.this, R.layout.search_history_item, null);
            }

            convertView.findViewById(R.id.gasline).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

            RelativeLayout historyItemLayout = (RelativeLayout) convertView.findViewById(R.id.search_history_item);
            historyItemLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            RelativeLayout deleteIcon = (RelativeLayout) convertView.findViewById(R.id.history_delete);
            // The position is stored on the view rather than captured in the handler because rows
            // are recycled. Each bind overwrites the tag, so a click reads the row's current
            // position.
            deleteIcon.setTag(position);
            deleteIcon.setClickable(true);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the tapped entry and saves the rest. When the last entry goes, the
                    // stored string is cleared and the section is hidden.
                    int position = (int) v.getTag();
                    historyList.remove(position);
                    adapter.notifyDataSetChanged();

                    if (historyList.size() == 0) {
                        updateHistoryVisible(View.INVISIBLE, false);
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("SearchHistoryKey", "");
                    } else {
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("SearchHistoryKey", CommonUtils.listToString(historyList));
                    }
                }
            });

            TextView tvHistory = (TextView) convertView.findViewById(R.id.history_text);
            tvHistory.setText(historyList.get(position));
            tvHistory.setClickable(true);
            tvHistory.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            tvHistory.setTag(position);
            tvHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Searching from a history row also moves that word to the front of history
                    // through addSearchTextToHistory.
                    int position = (int) v.getTag();
                    String word = historyList.get(position);

                    search_edit.setText(word);
                    Intent intent = new Intent(LangSearchActivity.this, LangSearchHomeActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("title", word);
                    intent.putExtra("fromsearch", true);
                    intent.putExtra("selectIndex", selectIndex);
                    startActivityForResult(intent, REQUEST_CODE);
                    addSearchTextToHistory(word);
                }
            });

            // With more than 10 entries the final row is kept invisible; for example, with 11
            // entries the row at position 10 is hidden. Both branches set visibility because a
            // recycled row may arrive hidden.
            if (historyList.size() > 10 && position == historyList.size() - 1) {
                historyItemLayout.setVisibility(View.INVISIBLE);
            } else {
                historyItemLayout.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
