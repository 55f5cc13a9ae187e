/*
 * Lets the user build a text made of a template part (mbText) chosen from a list plus an editable
 * body (mainText), and copy it. onCreate reads a LangInfoModel from the intent, seeds the editor
 * with its title, shows the template list last cached in shared preferences, then calls getData to
 * fetch a fresh list for the chosen day offset on a background thread. A successful response is
 * cached and applied on the UI thread, re-selecting the template at selectIndex. A TextWatcher
 * keeps mainText equal to the editor text minus the template, so picking another template rebuilds
 * the text as template plus body. list, selectIndex, mbText, mainText and day are the state shared
 * by the listeners, the adapter and getData.
 */
package com.welmevel.rightbe.search.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.DailyClertModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Back finishes the screen and onRightClick does nothing; copying is wired through the top bar's
 * right text view in onCreate instead.
 */
public class DailyClertActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener{

    private TopBarView topbar;

    /**
     * Supplied by the launching intent under the "model" extra; onCreate dereferences it without a
     * null check, so the extra must be present.
     */
    private LangInfoModel langInfoModel;

    private EditText et_content;

    private ListView listview;

    private MyAdapter adapter;

    private RelativeLayout ordertype_layout;

    private TextView ordertype;

    /**
     * Body part of the editor text, without the template; starts as the model's title and is kept
     * current by the TextWatcher.
     */
    private String mainText;

    /**
     * Template text currently placed before the body; null until a template is applied, which the
     * TextWatcher checks before using it.
     */
    private String mbText;

    /**
     * Position in list of the chosen template; drives the checkmark in MyAdapter and decides which
     * template getData re-applies after a refresh.
     */
    private int selectIndex = 0;

    /**
     * Built lazily on the first showMenu call and reused afterwards.
     */
    List<String> moreList = null;

    /**
     * Backing data of MyAdapter; it is mutated only from UI-thread code (onCreate, the item click
     * and the runOnUiThread block in getData).
     */
    List<DailyClertModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        langInfoModel = (LangInfoModel) getIntent().getSerializableExtra("model");
        mainText = langInfoModel.getTitle();
        setContentView(R.layout.activity_daily_clert);

        RelativeLayout edit_copy_layout = findViewById(R.id.edit_copy_layout);
        edit_copy_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        topbar = findViewById(R.id.topbar);

        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        // The right image view is hidden above and this text view gets its own click listener,
        // which performs the copy.
        topbar.getRightTextView().setText("复制");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext,
                DisplayUtils.sp2px(CustomApplication.mContext,15)));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: hide the keyboard, send a logged-out user to LoginActivity,
                // reject empty text with a toast, then copy; the last argument is true only when
                // the model's userid passes the isEmpty check and equals "1".
                hintKeyBoard();
                if(!CommonUtils.isLogin()){
                    startActivity(new Intent(DailyClertActivity.this, LoginActivity.class));
                    return;
                }
                if(et_content.getText().length() == 0){
                    ToastUtil.show(DailyClertActivity.this,"请输入内容~");
                    return;
                }
                if(!CommonUtils.isEmpty(langInfoModel.getUserid())&& langInfoModel.getUserid().equals("1")){
                    CommonUtils.copy(DailyClertActivity.this,et_content.getText().toString(), langInfoModel.isOriginal(),langInfoModel.getLangid(),true);
                }else{
                    CommonUtils.copy(DailyClertActivity.this,et_content.getText().toString(), langInfoModel.isOriginal(),langInfoModel.getLangid(),false);
                }
            }
        });


        ordertype_layout = findViewById(R.id.ordertype_layout);
        ordertype_layout.setClickable(true);
        ordertype_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        ordertype = findViewById(R.id.ordertype);

        ordertype_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        et_content = findViewById(R.id.et_content);
        et_content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        et_content.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        et_content.setText(langInfoModel.getTitle());

        // Hooks the system text-selection menu; onPrepareActionMode returns false because the menu
        // is not changed after creation.
        et_content.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                // Matches the item title literally against the copy, copy-all and cut labels, then
                // calls CommonUtils.copy with an empty string and the same userid-based flag as
                // the top-bar copy.
                if(menuItem.getTitle().equals("复制") || menuItem.getTitle().equals("全部复制") || menuItem.getTitle().equals("剪切")){
                    hintKeyBoard();
                    if(!CommonUtils.isEmpty(langInfoModel.getUserid()) && langInfoModel.getUserid().equals("1")){
                        CommonUtils.copy(DailyClertActivity.this,"", langInfoModel.isOriginal(),langInfoModel.getLangid(),true);
                    }else{
                        CommonUtils.copy(DailyClertActivity.this,"", langInfoModel.isOriginal(),langInfoModel.getLangid(),false);
                    }
                }
                // Returning false leaves the item unhandled, so the system still performs the
                // actual copy or cut.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Strips every occurrence of the current template to recover the body. Example: mbText
            // "A\n" and text "A\nhi" give mainText "hi". If the user edits the template so it no
            // longer appears, mainText keeps its previous value. setText calls made elsewhere also
            // pass through here.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if(!CommonUtils.isEmpty(text)){
                    if(mbText != null && text.contains(mbText)){
                        mainText = text.replace(mbText,"");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if(list == null){
            list = new ArrayList<>();
        }

        listview = findViewById(R.id.lang_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A negative position is clamped to 0 before indexing list.
                hintKeyBoard();
                if(position < 0){
                    position = 0;
                }
                DailyClertModel model = list.get(position);
                // A template with member flag 1 is refused to non-members with a prompt;
                // selection, template and text stay unchanged.
                if(model.getMember().intValue() == 1 && !CommonUtils.isMember()){
                    AppCommon.showMemberNeed(DailyClertActivity.this,false,"亲，您即将使用的日签模板属于会员专享模板，需要开通会员哦。是否现在开通会员？");
                    return;
                }
                selectIndex = position;
                mbText = model.getDetail();
                // Rebuilds the editor as new template plus the preserved body, and the adapter
                // refresh moves the checkmark.
                et_content.setText(mbText + mainText);
                adapter.notifyDataSetChanged();
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // States 1 and 2 are AbsListView's touch-scroll and fling states, so the keyboard
                // hides as soon as the list starts moving.
                if (scrollState == 2 || scrollState == 1) {
                    hintKeyBoard();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // Shows the last cached server response at once so the list is not empty while getData
        // runs; the first template is applied because selectIndex is still 0 here.
        String data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("DailyClertID","");
        if(!CommonUtils.isEmpty(data)){
            List<DailyClertModel> models = GsonTools.getDailyClertModel(data);
            if(models != null && models.size() > 0){
                list.addAll(models);
                adapter.notifyDataSetChanged();
                mbText = list.get(0).getDetail();
                et_content.setText(mbText + mainText);
            }
        }
        getData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is written before the dialog is built, so the explanation appears only on the
        // first resume for which the stored flag is false.
        if(!SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("DailyClertMode",false)){
            SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("DailyClertMode",true);
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("生成日签是什么？生成日签是带有日期和表情的文案，由两部分组成，一部分是平台提供的包含日期的日签模板，固定在顶部位置，建议不要编辑日签模板；另一部分是可编辑的文案内容，这部分可以根据自己的需求进行灵活修改。编辑完成后，点击右上角的【复制】即可复制日签哦~");
            builder.setPositiveButton("我知道了",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Runs the request off the UI thread. The token is sent only when logged in, and day is the
     * offset chosen in showMenu (0 by default). Only a response whose flag is "1" is cached under
     * the same key onCreate reads. A parsed list that is null or empty changes nothing on screen.
     * onError does nothing, so a failure keeps the current list.
     */
    private void getData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                if(CommonUtils.isLogin()){
                    params.put("token",CustomApplication.loginModel.getToken());
                }
                params.put("day",day+"");
                HttpsUtils.miniAppDo(params, "miniapp/langappid/daily/clert.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (GsonTools.getCommonModel(result).getFlag().equals("1")){
                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("DailyClertID",result);
                            List<DailyClertModel> models = GsonTools.getDailyClertModel(result);
                            if(models != null && models.size() > 0){
                                // List and view updates are posted to the UI thread because
                                // onSuccess is not guaranteed to run on it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        list.clear();
                                        list.addAll(models);
                                        adapter.notifyDataSetChanged();
                                        DailyClertModel model = null;
                                        // Keeps the user's template position when the new list is
                                        // long enough, otherwise falls back to the first template;
                                        // selectIndex itself is not changed.
                                        if(selectIndex < list.size()){
                                            model = list.get(selectIndex);
                                        }else{
                                            model = list.get(0);
                                        }
                                        mbText = model.getDetail();
                                        et_content.setText(mbText + mainText);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
            }
        }).start();
    }

    /**
     * 隐藏键盘
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            //拿到view的token 不为空
            //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Day offset sent by getData: 0, 1 or 2, set from the menu choice.
     */
    private int day = 0;

    /**
     * Hides the keyboard and lists today, tomorrow and the day after tomorrow; choosing one sets
     * the label and day, then refetches.
     */
    private void showMenu(){
        hintKeyBoard();
        if(moreList == null){
            moreList = new ArrayList<>();
            moreList.add("今天日签");
            moreList.add("明天日签");
            moreList.add("后天日签");
        }
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for(String s:moreList){
            actionSheetDialog.addSheetItem(s, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // which is treated as 1-based: which 1 picks moreList index 0 and day 0, and
                    // which 0 is ignored.
                    if(which > 0){
                        String content = moreList.get(which-1);
                        day = which-1;
                        ordertype.setText(content);
                        getData();
                    }
                }
            });
        }
        actionSheetDialog.show();
    }

    /**
     * Reads the activity's list directly, so every change to list must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private class MyAdapter extends BaseAdapter{

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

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
            // The row position doubles as the id; no stable ids are used.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when there is no recycled view, so everything below
            // re-applies colours, checkmark and title for each bind.
            if(convertView == null){
                convertView = View.inflate(DailyClertActivity.this, R.layout.daily_clert_item,null);

            }

            RelativeLayout daily_clert_item = convertView.findViewById(R.id.daily_clert_item);
            daily_clert_item.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

            ImageView icon = convertView.findViewById(R.id.icon);

            // Only the row at selectIndex shows the checkmark; INVISIBLE keeps its space so titles
            // stay aligned.
            if(selectIndex == position){
                icon.setVisibility(View.VISIBLE);
            }else{
                icon.setVisibility(View.INVISIBLE);
            }

            TextView title = convertView.findViewById(R.id.title);
            title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            title.setText(list.get(position).getTitle());


            return convertView;
        }
    }
}
