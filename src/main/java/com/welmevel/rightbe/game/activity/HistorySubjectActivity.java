/*
 * Shows a paged list of past answers for one game, chosen by the appid and subjectName extras, and
 * opens the matching game screen to replay a tapped record. getData sends the paging fields, token
 * and appid to the server and appends each non-empty page to list, which MyAdapter renders.
 * pageindex is the shared cursor: it picks the page to request and tells the callback whether to
 * end a refresh or a load-more. A tapped row's record goes to go2Subject, which picks the target
 * activity from that record's appid.
 */
package com.welmevel.rightbe.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.pulluprefresh.xlistview.XListView;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.HistorySubjectModel;
import com.welmevel.rightbe.gsonmodel.HomeDataModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 描述:答题历史界面
 *
 */
public class HistorySubjectActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {


    private TopBarView topbar;
    private XListView listview;
    private List<HistorySubjectModel> list;
    private MyAdapter adapter;
    private String appid;
    private String subjectName;
    /**
     * Zero-based number of the next page to request. Only onRefresh resets it to 0, and it
     * advances only when a page comes back non-empty, so after two full pages it is 2 and the next
     * load-more asks for page 2.
     */
    private int pageindex=0;
    /**
     * Page size sent as pagerecords on every request.
     */
    private static final int pagerecords = 20;
    private boolean isHasMore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_subject);
        // Read once; appid also forms the request path in getData, and subjectName becomes the
        // title and the name passed on in go2Subject.
        appid=getIntent().getStringExtra("appid");
        subjectName=getIntent().getStringExtra("subjectName");
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getTitleView().setText(subjectName);
        listview = (XListView) findViewById(R.id.history_subject_listview);
        list = new ArrayList<>();
        adapter=new MyAdapter();
        listview.setAdapter(adapter);
        listview.setPullLoadEnable(true);
        // Only pull-to-load-more is enabled; the refresh handler below serves the initial load
        // started at the end of this method.
        listview.setPullRefreshEnable(false);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                listview.setRefreshTime(sDateFormat.format(date));
                // Restarting at page 0 makes the success callback clear the old rows before adding
                // new ones.
                pageindex=0;
                getData();
            }
            @Override
            public void onLoadMore() {
                getData();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG","点击了："+position);
                int index=position-1;//减去列表头部占用的位置
                while(index <0)  index++;
                HistorySubjectModel hsm=list.get(index);
                // The label uses the raw list position, which matches the row's shown number: a
                // tap at position 3 reads list.get(2), which getView drew as "3.", and is labelled
                // "第 3 题".
                go2Subject(hsm,"第 "+position+" 题");
            }
        });
        // No direct getData call is made here; the first page depends on this refresh start
        // reaching onRefresh.
        listview.startRefresh();
    }


    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageindex", pageindex + "");
        params.put("pagerecords", pagerecords + "");
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("appid",appid);
        HttpsUtils.miniAppDo(params, "miniapp/"+appid+"/gethistory.do",
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        // Checked before pageindex is incremented below, so it still reflects the
                        // page just requested and ends the matching loading state; the error path
                        // does the same.
                        if(pageindex==0)
                            listview.stopRefresh(true);
                        else
                            listview.stopLoadMore();
                        CommonModel cm = GsonTools.getCommonModel(data);
                        // Only a flag of "1" touches the list; any other flag leaves the rows and
                        // pageindex unchanged.
                        if(cm.getFlag().equals("1")){
                            List<HistorySubjectModel> templist=GsonTools.getHistorySubjectModel(data);
                            // A first-page response replaces the rows, and later pages append to
                            // them.
                            if (pageindex == 0) {
                                list.clear();
                            }
                            // An empty page leaves pageindex unchanged, so the next load-more
                            // requests the same page again.
                            if (templist != null && templist.size() > 0) {
                                list.addAll(templist);
                                pageindex++;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onError(String msg) {
                        if(pageindex==0)
                            listview.stopRefresh(true);
                        else
                            listview.stopLoadMore();
                    }
                });
    }

    private class MyAdapter extends BaseAdapter{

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
            // Rows are numbered from 1 by adding 1 to the adapter position, and a fresh row view
            // is inflated on every call.
            HistorySubjectModel hsm=list.get(position);
            convertView= LayoutInflater.from(HistorySubjectActivity.this).inflate(R.layout.history_subject_listview_item,null);
            TextView name=(TextView)convertView.findViewById(R.id.history_subject_listview_item_text);
            name.setText((position+1)+". "+hsm.getAnswer());
            return convertView;
        }

    }

    /**
     * Builds a HomeDataModel holding the record's appid and this screen's subject name, then sends
     * it, the "历史答题：" label and the record to one of five activities. Branches are tested in order
     * and the first match wins: two use contains and three use equals. A record that matches none
     * starts nothing.
     */
    private void go2Subject(HistorySubjectModel hsm,String index) {
        HomeDataModel mAppChatModel=new HomeDataModel();
        mAppChatModel.setAppid(hsm.getAppid());
        mAppChatModel.setName(subjectName);
        String subjectIndex="历史答题："+index;
        if(hsm.getAppid().contains("subject")){
            Intent go2SubjectMatch = new Intent(HistorySubjectActivity.this, SubjectWordActivity.class);
            go2SubjectMatch.putExtra("model", mAppChatModel);
            go2SubjectMatch.putExtra("subjectIndex", subjectIndex);
            go2SubjectMatch.putExtra("historySubjectModel", hsm);
            startActivity(go2SubjectMatch);
        }else if(hsm.getAppid().equals("appid")){
            Intent go2GuessWord = new Intent(HistorySubjectActivity.this, GuessWordActivity.class);
            go2GuessWord.putExtra("model",mAppChatModel);
            go2GuessWord.putExtra("subjectIndex", subjectIndex);
            go2GuessWord.putExtra("historySubjectModel", hsm);
            startActivity(go2GuessWord);
        }else if(hsm.getAppid().equals("linkwordappid")){
            Intent go2LinkWord = new Intent(HistorySubjectActivity.this, LinkWordActivity.class);
            go2LinkWord.putExtra("model", mAppChatModel);
            go2LinkWord.putExtra("subjectIndex", subjectIndex);
            go2LinkWord.putExtra("historySubjectModel", hsm);
            startActivity(go2LinkWord);
        }else if(hsm.getAppid().equals("smartwordappid")){
            Intent goto_headerword = new Intent(HistorySubjectActivity.this, HeaderWordActivity.class);
            goto_headerword.putExtra("model", mAppChatModel);
            goto_headerword.putExtra("subjectIndex", subjectIndex);
            goto_headerword.putExtra("historySubjectModel", hsm);
            startActivity(goto_headerword);
        }else if(hsm.getAppid().contains("picappid")){
            Intent itent = new Intent(HistorySubjectActivity.this, PicGameActivity.class);
            itent.putExtra("model", mAppChatModel);
            itent.putExtra("subjectIndex", subjectIndex);
            itent.putExtra("historySubjectModel", hsm);
            startActivity(itent);
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

}
