/*
 * Lets the user pick a content type from a tag cloud and returns the choice to the calling screen.
 * On start, and whenever the search text is blank, the tags come from a JSON list cached under
 * "LangTypeNameAll" or, if that is missing, from a built-in label array. A non-blank search
 * instead posts the text to "miniapp/langappid/getsearchtype.do" on a worker thread and rebuilds
 * the tags on the UI thread. Both paths refill three shared structures (names, descriptions and a
 * name-to-id map) that the tag click handler reads. Confirming the dialog shown for a tapped tag
 * sets RESULT_OK with the type id and name, then finishes.
 */
package com.welmevel.rightbe.lang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DeviceUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.FlowLayout;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangTypeModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublicTypeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    private FlowLayout flowLayout;
    private ImageView no_data_img;
    private EditText search_edit;
    private Button search_button;

    /**
     * Tag names in display order; contentList holds descriptions at the same indexes, and
     * langNameMap maps each name to its id as a string.
     */
    private List<String> langNameList;
    private HashMap<String,String> langNameMap;
    private List<String> contentList;


    /**
     * Fallback labels used when nothing is cached; the label at position i gets id i+1.
     */
    private String[] mLabels = {"名人名言", "名人故事", "读懂暗语", "诗词改编", "口才交际", "时尚热点", "新颖观点", "生活感悟", "创新思维",
            "面试问答", "励志感人", "词语解说", "教育启蒙", "幽默诙谐", "经典台词"};

    /**
     * Stays 0 and "默认" until a tag with an id is tapped; dataContent keeps the last text submitted
     * by a search.
     */
    private int type = 0;
    private String typeName = "默认";
    private String dataContent = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_type);
        topbar = (TopBarView)findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setVisibility(View.VISIBLE);
        topbar.getRightTextView().setText("说明");
        // The value 14.0 passes through sp2px and then px2sp before reaching setTextSize, which
        // takes sp by default.
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 14.0f)));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "说明" text opens SelectPublishTypeActivity on top of this screen without
                // waiting for a result.
                Intent intent = new Intent(PublicTypeActivity.this, SelectPublishTypeActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout public_type = (RelativeLayout)findViewById(R.id.public_type);
        public_type.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        no_data_img = (ImageView)findViewById(R.id.no_data_img);
        no_data_img.setVisibility(View.INVISIBLE);
        search_edit = (EditText)findViewById(R.id.search_edit);
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean flag = false;  //获取这次行为是否成功
                // 当按了搜索之后关闭软键盘
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String searchtext = search_edit.getText().toString().trim();
                    // 根据输入的内容获取数据，刷新列表
                    onClickSearch(textView);
                    flag = true;
                }
                return flag;
            }
        });

        search_button = (Button)findViewById(R.id.search_button);
        search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSearch(v);
            }
        });

        search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
        search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        RelativeLayout searchtop = (RelativeLayout)findViewById(R.id.search_top);
        searchtop.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
        RelativeLayout search_shape_layout = (RelativeLayout)findViewById(R.id.search_shape_layout);
        search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

        initType();
        // Passing an empty string takes the local branch of getDataAndUpdateUI, so the first tags
        // appear with no network request.
        getDataAndUpdateUI("");
    }

    private void initType() {
        // 流布局
        flowLayout = (FlowLayout) findViewById(R.id.mflowLayout);
        // 设置标签是否具有彩色的边框颜色
        flowLayout.setColorful(false);
        langNameList = new ArrayList<>();
        contentList = new ArrayList<>();
        langNameMap = new HashMap<>();

        // A tag whose name is not in langNameMap gets no id here, so tapping it does nothing.
        // Integer.valueOf would throw on a stored id that is not numeric.
        flowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void TagClick(String tag) {
                hintKeyBoard();
                //点击事件
                int index = langNameList.indexOf(tag);
                String typeId = langNameMap.get(tag);
                if (!CommonUtils.isEmpty(typeId)) {
                    type = Integer.valueOf(typeId);
                    typeName = tag;

                    // contentList is empty when the tags came from the built-in labels. For
                    // example, tapping "名人故事" then gives type 2, and the dialog only names the
                    // choice. Otherwise the description at the tag's index is shown.
                    if (contentList == null || contentList.size() == 0) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(PublicTypeActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("你选择的类型是：" + tag);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The caller receives the int extra "type" and the String extra
                                // "typename"; cancelling only closes the dialog and keeps this
                                // screen open.
                                Intent intent = new Intent();
                                intent.putExtra("type", type);
                                intent.putExtra("typename", typeName);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.create().show();

                    }
                    else {
                        String content = contentList.get(index);
                        CustomDialog.Builder builder = new CustomDialog.Builder(PublicTypeActivity.this);
                        builder.setTitle(typeName);
                        builder.setMessage(content);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra("type", type);
                                intent.putExtra("typename", typeName);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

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

    /**
     * 关闭软键盘
     */
    public void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view has focus, and then nothing is hidden.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void onClickSearch(View view) {
        hintKeyBoard();
        // The raw text is passed untrimmed; getDataAndUpdateUI treats text that is only whitespace
        // as blank and reloads the local list instead of searching.
        String searchtext = search_edit.getText().toString();
        dataContent = searchtext;
        getDataAndUpdateUI(searchtext);
    }

    /**
     * A blank input rebuilds the tags synchronously from local data. Any other input runs a
     * network search that replaces the tags only when the server reports flag "1".
     */
    private void getDataAndUpdateUI(String inputString) {
        if (CommonUtils.isEmpty(inputString) || CommonUtils.isEmpty(inputString.trim())) {
            no_data_img.setVisibility(View.INVISIBLE);
            // All three structures are cleared together so names, contents and ids stay aligned by
            // index.
            langNameList.clear();
            contentList.clear();
            langNameMap.clear();

            String content = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LangTypeNameAll", "");
            // With no cached JSON, 15 tags are built with ids "1" to "15" and no descriptions.
            // This makes the click handler show the short confirmation dialog.
            if (CommonUtils.isEmpty(content)) {
                for (int i = 0; i < mLabels.length; i++) {
                    langNameList.add(mLabels[i]);
                    langNameMap.put(mLabels[i], ""+(i+1));
                }
            }
            else {
                List<LangTypeModel> typeModels = GsonTools.getLangTypeModel(content);
                // If the cached JSON yields no models, the lists stay empty and the layout is left
                // with no tags, while no_data_img stays hidden.
                if (typeModels != null && typeModels.size() > 0) {
                    Log.e("TAG", "网络请求的数据\n");
                    for (int i = 0; i < typeModels.size(); i++ ) {
                        LangTypeModel model = typeModels.get(i);
                        langNameList.add(model.getName());
                        contentList.add(CommonUtils.formatString(model.getContent()));
                        langNameMap.put(model.getName(), ""+model.getId());
                    }
                }
            }
            // Old tags are removed before setData so the new labels replace them rather than being
            // added after them.
            flowLayout.cleanTag();
            flowLayout.setColorful(false);
            String[] labels = langNameList.toArray(new String[0]);
            flowLayout.setData(labels);
            return;
        }

        // The loading dialog is dismissed in both onSuccess and onError, so every request path
        // closes it.
        final KyLoadingBuilder dialog = new KyLoadingBuilder(this);
        dialog.setIcon(R.drawable.loading04);
        dialog.setText("加载中...");
        dialog.setOutsideTouchable(false);
        dialog.setBackTouchable(true);
        dialog.show();

        HashMap<String, String> params = new HashMap<String, String>();
        // The token is sent only for a logged-in user; anonymous searches omit the key.
        if (CommonUtils.isLogin()) {
            String token = CustomApplication.loginModel.getToken();
            params.put("token", token);
        }

        String mobileid = DeviceUtils.getDeviceID();
        // A null device id becomes an empty string so the parameter is always present.
        if (mobileid == null || mobileid.length() == 0) {
            mobileid = "";
        }

        params.put("isFirst", "false");
        params.put("type", "100");
        params.put("mobileid", mobileid);
        params.put("uimode","" + CommonUtils.getUIMode());
        params.put("text", CommonUtils.formatString(inputString));

        // The request runs off the main thread. Both callbacks post their work with runOnUiThread,
        // so the lists and views are only changed on the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpsUtils.miniAppDo(params, "miniapp/langappid/getsearchtype.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                CommonModel commonModel = GsonTools.getCommonModel(data);
                                // A flag other than "1" shows the server's tip and leaves the
                                // current tags and lists as they were. onError likewise keeps them
                                // and only shows a toast.
                                if (commonModel.getFlag().equals("1")) {
                                    //更新提示语
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("SearchTipTextKey", GsonTools.getSearchTip(data));

                                    langNameList.clear();
                                    contentList.clear();
                                    langNameMap.clear();

                                    // Search results use their own parser but fill the same three
                                    // structures, so tag clicks behave the same for searched and
                                    // cached types.
                                    List<LangTypeModel> typeModels = GsonTools.getLangTypeModelBySearch(data);
                                    if (typeModels != null && typeModels.size() > 0) {
                                        Log.e("TAG", "网络请求的数据\n");
                                        for (int i = 0; i < typeModels.size(); i++ ) {
                                            LangTypeModel model = typeModels.get(i);
                                            langNameList.add(model.getName());
                                            contentList.add(CommonUtils.formatString(model.getContent()));
                                            langNameMap.put(model.getName(), ""+model.getId());
                                        }
                                    }
                                    flowLayout.cleanTag();
                                    // An empty result leaves the layout cleared and shows
                                    // no_data_img in its place.
                                    if (langNameList.size() > 0) {

                                        no_data_img.setVisibility(View.INVISIBLE);
                                        flowLayout.setColorful(false);
                                        String[] labels = langNameList.toArray(new String[0]);
                                        flowLayout.setData(labels);
                                    }
                                    else {
                                        no_data_img.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    CustomApplication.showTip(commonModel, PublicTypeActivity.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String reason) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dialog.dismiss();

                                ToastUtil.show(PublicTypeActivity.this,
                                        "加载失败");
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackClick() {
        hintKeyBoard();
        finish();
    }

    @Override
    public void onRightClick() {

    }
}
