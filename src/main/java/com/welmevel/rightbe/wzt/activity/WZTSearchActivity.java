/*
 * Shows a search box and a cloud of label tags; a typed query or a tapped tag becomes the search
 * text. Labels come from the "WZTUserLabelData" preference when it is set, otherwise from the
 * built-in mLabels array. When the "isResult" extra is true, the text goes back to the caller as
 * "content" with RESULT_OK and the screen closes. Otherwise it opens WZTListActivity with the text
 * as "title" and "fromsearch" set to true. Both paths hide the soft keyboard first.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.FlowLayout;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.WeiShuLabelInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WZTSearchActivity extends AppBaseActivity {
    private EditText search_edit;
    private FlowLayout flowLayout;
    private List<String> langNameList;
    /**
     * Maps each label name to its id string; duplicate names keep the last id.
     */
    private HashMap<String, String> langNameMap;
    /**
     * Fallback labels, given the ids "1" up to "16" by position.
     */
    private String[] mLabels={"日记","素材","读书","影评","美景","美食","写作","台词","英文","想法","方法","技巧","图书","古文","诗词","小说"};
    /**
     * Set from the "isResult" extra: true returns the text to the caller instead of opening a list
     * screen.
     */
    private boolean isResult=false;
    /**
     * Defaults to 1000 and is forwarded only with a typed search, not with a tag tap.
     */
    private int dataType=1000;

    /**
     * Called before each exit or navigation so the keyboard does not stay open over the next
     * screen.
     */
    public void hintKeyBoard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            // 拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                // 表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wztsearch);
        dataType=getIntent().getIntExtra("dataType",1000);
        search_edit=(EditText) findViewById(R.id.search_edit);
        search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
        search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; other editor actions
                // return false so default handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String content = search_edit.getText().toString().trim();
                    onClickSearch(v);
                    return true;
                }
                return false;
            }
        });
        isResult=getIntent().getBooleanExtra("isResult", false);
        ((RelativeLayout) findViewById(R.id.lang_search_layout)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        ((RelativeLayout) findViewById(R.id.search_top)).setBackgroundColor(AppThemeUtils.getInstance().getClassifySearchBgColor());
        ((RelativeLayout) findViewById(R.id.search_shape_layout)).setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
        initType();
    }

    private void initType() {
        flowLayout = (FlowLayout) findViewById(R.id.mflowLayout);
        langNameList = new ArrayList<>();
        langNameMap = new HashMap<>();
        String wzt_user_data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("WZTUserLabelData", "");
        // An empty preference selects the fallback labels; stored data that parses to a null or
        // empty list leaves the tag cloud empty.
        if (CommonUtils.isEmpty(wzt_user_data)) {
            for (int i=0;i<mLabels.length;i++) {
                langNameList.add(mLabels[i]);
                langNameMap.put(mLabels[i],""+(i+1));
            }
        }
        else {
            List<WeiShuLabelInfoModel> userWeiShuLabelInfoList = GsonTools.getWeiShuLabelInfoModel(wzt_user_data);
            if (null != userWeiShuLabelInfoList && userWeiShuLabelInfoList.size()>0) {
                Log.e("TAG","网络请求的数据\n");
                for (int i=0;i<userWeiShuLabelInfoList.size();i++) {
                    WeiShuLabelInfoModel model = userWeiShuLabelInfoList.get(i);
                    langNameList.add(model.getLabelName());
                    langNameMap.put(model.getLabelName(),""+model.getId());
                }
            }
        }
        flowLayout.setColorful(false);
        String[] source = langNameList.toArray(new String[0]);
        flowLayout.setData(source);
        flowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void TagClick(String name) {
                hintKeyBoard();
                String idStr = langNameMap.get(name);
                int labelId=0;
                // A label with no id leaves labelId at 0; a non-numeric id string would make
                // Integer.valueOf throw NumberFormatException.
                if (!CommonUtils.isEmpty(idStr)) {
                    labelId=Integer.valueOf(idStr);
                }
                if (isResult) {
                    Intent intent = new Intent();
                    intent.putExtra("content", name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    // This path sends no "dataType" extra, so the list screen gets its own
                    // default.
                    Intent intent = new Intent(WZTSearchActivity.this, WZTListActivity.class);
                    intent.putExtra("title", name);
                    intent.putExtra("fromsearch", true);
                    startActivity(intent);
                }
            }
        });
    }

    public void onClickBack(View view) {
        hintKeyBoard();
        finish();
    }

    /**
     * Shared by the keyboard search action and any view wired to it; the View argument is not
     * read.
     */
    public void onClickSearch(View view) {
        String content = search_edit.getText().toString().trim();
        // Whitespace-only input trims to nothing, so it shows a toast and returns before the
        // keyboard is hidden.
        if (content.length() == 0) {
            ToastUtil.show(WZTSearchActivity.this,  "请输入搜索内容");
            return;
        }
        // The keyboard is hidden before either path leaves this screen.
        hintKeyBoard();
        if (isResult) {
            Intent intent = new Intent();
            intent.putExtra("content", content);
            setResult(RESULT_OK, intent);
            finish();
        }
        else {
            Intent intent = new Intent(WZTSearchActivity.this, WZTListActivity.class);
            intent.putExtra("title", content);
            intent.putExtra("fromsearch", true);
            // Only a typed search forwards the dataType received from the launching intent.
            intent.putExtra("dataType",dataType);
            startActivity(intent);
        }
    }
}
