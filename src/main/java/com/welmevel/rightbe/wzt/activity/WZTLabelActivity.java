/*
 * Lets the user pick up to three article labels and returns the chosen names and ids to the
 * calling screen. The incoming "labelIds" extra seeds selectIds, and initType then builds the
 * label set and fills selectNames from the ids it recognises. Labels come from the
 * "WZTUserLabelData" preference when it is set, otherwise from the built-in mLabels array. Tapping
 * a tag keeps selectIds and selectNames in step, and the topbar's right text view sends both back
 * as joined strings with RESULT_OK.
 */
package com.welmevel.rightbe.wzt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.CustomFlowLayout;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.WeiShuLabelInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WZTLabelActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    /**
     * Only the right text view is used as the save button; the right view is hidden in onCreate.
     */
    private TopBarView topbar;
    private CustomFlowLayout flowLayout;
    /**
     * Label names in display order, used to build the array handed to the flow layout.
     */
    private List<String> langNameList;
    /**
     * Maps each label name to its id as a string; if two labels share a name, the later one's id
     * replaces the earlier.
     */
    private HashMap<String, String> langNameMap;

    /**
     * Fallback labels, given the ids "1" up to "15" by their 1-based position.
     */
    private String[] mLabels={"台词","影评","素材","写作","情感","读书","感悟","英文","方法","技巧","经验","书评","日志","美景","美食"};
    /**
     * Ids of the chosen labels; tag taps keep it at three or fewer.
     */
    private List<String> selectIds=null;
    /**
     * Names matching selectIds, rebuilt in initType from the incoming ids and then changed
     * together with selectIds on each tap.
     */
    private List<String> selectNames=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wztlabel);
        String ids=getIntent().getStringExtra("labelIds");
        selectIds=new ArrayList<String>();
        selectNames=new ArrayList<String>();
        // With no incoming ids both selections start empty.
        if (!CommonUtils.isEmpty(ids)) {
            List<String> list = CommonUtils.stringToArrayList(ids);
            selectIds.addAll(list);
        }
        topbar=(TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setVisibility(View.VISIBLE);
        topbar.getRightTextView().setText("保存");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext,DisplayUtils.sp2px(CustomApplication.mContext,16.0F)));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving with nothing chosen only shows a toast and keeps the screen open.
                if (selectIds.size() == 0) {
                    ToastUtil.show(WZTLabelActivity.this,"亲，请选择标签哦~");
                    return;
                }
                // Both lists go back through CommonUtils.listToString as the "labelName" and
                // "labelId" extras.
                Intent intent = new Intent();
                intent.putExtra("labelName", CommonUtils.listToString(selectNames));
                intent.putExtra("labelId", CommonUtils.listToString(selectIds));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ((LinearLayout) findViewById(R.id.wztlabel)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        ((TextView) findViewById(R.id.tip_text)).setTextColor(AppThemeUtils.getInstance().getLightTextColor());
        // initType must run after selectIds is filled, because it derives selectNames from those
        // ids.
        initType();
    }

    private void initType() {
        flowLayout = (CustomFlowLayout) findViewById(R.id.mflowLayout);
        langNameList = new ArrayList<>();
        langNameMap = new HashMap<>();
        String wzt_user_data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("WZTUserLabelData", "");
        // An empty preference selects the fallback labels; if the stored data parses to a null or
        // empty list, no labels are shown.
        if (CommonUtils.isEmpty(wzt_user_data)) {
            for (int i=0;i<mLabels.length;i++) {
                langNameList.add(mLabels[i]);
                langNameMap.put(mLabels[i], ""+(i+1));
                // Only incoming ids that match a label get a name, so for example incoming "2,5"
                // gives the second and fifth fallback labels.
                if (selectIds.size()>0 && selectIds.contains(""+(i+1))) {
                    if (!selectNames.contains(mLabels[i])) {
                        selectNames.add(mLabels[i]);
                    }
                }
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
                    if (selectIds.size()>0 && selectIds.contains(""+model.getId())) {
                        if (!selectNames.contains(model.getLabelName())) {
                            selectNames.add(model.getLabelName());
                        }
                    }
                }
            }
        }
        flowLayout.setColorful(false);
        String[] source = langNameList.toArray(new String[0]);
        // The layout receives the label names together with the current selection names.
        flowLayout.setData(source, selectNames);
        flowLayout.setOnTagClickListener(new CustomFlowLayout.OnTagClickListener() {
            @Override
            public void TagClick(View v) {
                TextView textView = (TextView) v;
                // The tag's shown text is the key for langNameMap, so display text and stored
                // names must match exactly.
                String name = textView. getText().toString();
                int idx = langNameList.indexOf(name);
                String idStr = langNameMap.get(name);
                // A tag whose name has no id in the map ignores the tap.
                if (!CommonUtils.isEmpty(idStr)) {
                    // A tap on a chosen tag clears it and restores the theme's normal text and
                    // background colours.
                    if (selectIds.contains(idStr)) {
                        selectIds.remove(idStr);
                        selectNames.remove(name);
                        textView.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                        textView.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
                    }
                    else {
                        // A fourth choice is refused with a toast, and the tag keeps its
                        // unselected look.
                        if (selectIds.size()>=3) {
                            ToastUtil.show(WZTLabelActivity.this,"亲，最多可选择3个标签哦");
                            return;
                        }
                        selectIds.add(idStr);
                        selectNames.add(name);
                        textView.setTextColor(Color.parseColor("#99cc00"));
                        textView.setBackgroundResource(AppThemeUtils.getInstance().getWZTLabelSelectBackground());
                    }
                }
            }
        });
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Save is handled by the listener set on the right text view in onCreate, not here.
     */
    @Override
    public void onRightClick() {

    }
}
