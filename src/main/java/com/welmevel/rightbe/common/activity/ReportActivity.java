/*
 * Lets the user pick one of eight fixed report reasons, optionally type evidence, and send a
 * report for the item named by the "type" and "id" intent extras. MyAdapter builds the list from
 * dataList and the shared fields selectIndex and otherText: a header row, the reason rows, a
 * second header and a text box. Tapping a reason stores its list position in selectIndex and
 * redraws the list, while Watcher copies the box's text into otherText. The submit text in the top
 * bar sends both fields and closes the screen when the server answers with flag "1".
 */
package com.welmevel.rightbe.common.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ReportModel;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private List<ReportModel> dataList;
    private ListView listview;
    private MyAdapter adapter;
    private int reportType;
    private String reportId;
    /**
     * List position of the chosen reason, from 1 to dataList.size(); it stays -1 until the first
     * pick, and while it is -1 submit sends nothing.
     */
    private int selectIndex=-1;
    /**
     * Trimmed evidence text, kept here because the edit row is inflated anew on every redraw and
     * must be refilled from it.
     */
    private String otherText="";
    /**
     * Position of the row whose edit box was last touched; it starts at 0, the header row, so no
     * box takes focus before the user touches one.
     */
    private int mCurrentTouchedIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportType=getIntent().getIntExtra("type",0);
        reportId=getIntent().getStringExtra("id");
        setContentView(R.layout.activity_report);
        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right icon is swapped for a text button that starts in the light color and turns to
        // the main color once a reason is chosen.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightTextView().setVisibility(View.VISIBLE);
        topbar.getRightTextView().setText("提交");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 16)));
        topbar.getRightTextView().setTextColor(getResources().getColor(R.color.defaultLightColor));
        topbar.getRightTextView().setClickable(true);

        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectIndex<0){
                    return;
                }
                Map<String,String> map=new HashMap<String,String>();
                map.put("token",CustomApplication.loginModel.getToken());
                map.put("reportid",reportId);
                map.put("type",reportType+"");
                // The reason is sent as its list position, so the first reason goes as "1" and the
                // eighth as "8", not as its index in dataList.
                map.put("way",selectIndex+"");
                map.put("content", CommonUtils.formatString(otherText));

                HttpsUtils.reportDo(map, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        CommonModel model=GsonTools.getCommonModel(result);
                        // A flag of "1" counts as success: a toast is shown and the screen closes;
                        // any other flag hands the whole model to showTip.
                        if(model.getFlag().equals("1")){
                            Toast.makeText(ReportActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            CustomApplication.showTip(model,ReportActivity.this);
                        }
                    }

                    @Override
                    public void onError(String result) {

                    }
                });

            }
        });
        topbar.setClickListener(this);
        dataList=new ArrayList<>();
        // Builds the eight reasons in display order, each unselected; the selection drawn on
        // screen comes from selectIndex, not from this flag.
        for(int i=0;i<8;i++){
            ReportModel model=new ReportModel();
            model.setSelectState(false);
            if(i==0){
                model.setName("色情低俗");
            }else if(i==1){
                model.setName("广告骚扰");
            }else if(i==2){
                model.setName("政治敏感");
            }else if(i==3){
                model.setName("谣言");
            }else if(i==4){
                model.setName("骗钱");
            }else if(i==5){
                model.setName("违法（暴力恐怖、违禁品等）");
            }else if(i==6){
                model.setName("侵权举报（诽谤、抄袭、冒用...）");
            }else if(i==7){
                model.setName("其他");
            }
            dataList.add(model);
        }
        listview=(ListView)findViewById(R.id.report_listview);
        adapter=new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the reason rows (positions 1 to dataList.size()) can be picked.
                if(position<1||position>dataList.size()){
                    return;
                }
                // The color changes only on the first pick, since later picks find the button
                // already in its active color.
                if(selectIndex==-1){
                    topbar.getRightTextView().setTextColor(getResources().getColor(R.color.mainColor));
                }
                selectIndex=position;
                // Redraws so the old row gets the unselected icon and the new one the selected
                // icon.
                adapter.notifyDataSetChanged();
            }
        });


    }
    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackClick() {
        finish();
    }
    /**
     * Lays out dataList.size()+3 rows: position 0 is a header, 1 to size are the reasons, size+1
     * is the evidence header and size+2 is the edit box. With eight reasons that gives eleven
     * rows, numbered 0 to 10. Every row is inflated fresh, and convertView is not reused.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size() + 3;
        }

        @Override
        public Object getItem(int position) {
            // Items are just their positions; the row content is looked up in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return  super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(position==0){
                View view=LayoutInflater.from(ReportActivity.this).inflate(R.layout.report_listview_header,null);
                TextView tv=(TextView)view.findViewById(R.id.report_listview_header_title);
                tv.setText("请选择举报原因");
                return view;
            }else if(position>dataList.size()){
                // Of the positions past the reasons, only size+1 is the evidence header; the other
                // one, size+2, falls through to the edit box.
                if(position==dataList.size()+1){
                    //请举证
                    View view=LayoutInflater.from(ReportActivity.this).inflate(R.layout.report_listview_header,null);
                    TextView tv=(TextView)view.findViewById(R.id.report_listview_header_title);
                    tv.setText("请举证（选填）");
                    return view;
                }
                View view=LayoutInflater.from(ReportActivity.this).inflate(R.layout.report_listview_content,null);
                EditText tv=(EditText)view.findViewById(R.id.report_listview_content_edit);
                // The watcher is added before setText, so refilling the box also runs
                // afterTextChanged and writes the same trimmed text back to otherText.
                tv.addTextChangedListener(new Watcher(tv));
                tv.setOnTouchListener(new OnEditTextTouched(position));
                tv.clearFocus();
                // After notifyDataSetChanged the edit row is a new view, so focus is given back if
                // this row was the one last touched.
                if(position==mCurrentTouchedIndex){
                    tv.requestFocus();
                }
                tv.setText(otherText);
                return view;
            }else{
                // Reason rows are offset by one for the header, so position 1 shows
                // dataList.get(0).
                ReportModel model=dataList.get(position-1);
                View view= LayoutInflater.from(ReportActivity.this).inflate(R.layout.report_listview_item,null);
                ImageView iv=(ImageView)view.findViewById(R.id.report_listview_item_icon);
                TextView tv=(TextView)view.findViewById(R.id.report_listview_item_text);
                tv.setText(model.getName());
                if(selectIndex==position){
                    iv.setImageResource(R.drawable.selecting);
                }else{
                    iv.setImageResource(R.drawable.unselect);
                }
                return view;

            }
        }
    }
    /**
     * Copies the edit box's text, trimmed, into otherText after every change, so the text survives
     * redraws and is ready for submit.
     */
    public class Watcher implements TextWatcher {
        private EditText EditID;
        public Watcher(EditText ids) {
            EditID = ids;
        }

        @Override
        public void afterTextChanged(Editable s) {
            otherText=EditID.getText().toString().trim();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }
    /**
     * Records which row was touched when the finger lifts, so getView can give that row focus
     * again after a redraw.
     */
    private class OnEditTextTouched implements View.OnTouchListener{
        private int position;
        public OnEditTextTouched(int position){
            this.position=position;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action= event.getAction();
            if(action== MotionEvent.ACTION_UP){
                mCurrentTouchedIndex=position;
            }
            // Returning false leaves the touch unconsumed, so the edit box still handles it as
            // usual.
            return false;
        }
    }
}
