/*
 * Shows the private-message settings screen as one ListView of header rows and option rows, and
 * keeps the fields state and type in step with the server. initData first fills the rows from the
 * values cached in SPManageUtils, so the list can draw before any request returns, and getData
 * then asks state.do for the current values on a background thread. A tap on the switch row calls
 * open.do or settings.do, and a tap on an audience row calls settings.do with a type code. Every
 * successful reply goes through the same steps: write both values to the cache, set the fields,
 * rebuild list and groupkey on the UI thread, and call notifyDataSetChanged. MyAdapter reads list,
 * groupkey, state and type directly, so row positions depend on the current state.
 */
package com.welmevel.rightbe.letter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.Constant.Constant;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.SXStateModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements onTitleBarClickListener so that the top bar's back and right taps reach onBackClick
 * and onRightClick.
 */
public class LetterSettingActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private ListView listview;
    /**
     * Flat list of every row label, headers included, in display order; it is cleared and rebuilt
     * whenever the state changes.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Header labels; any row whose text appears here is drawn with the header layout and cannot be
     * clicked.
     */
    private List<String> groupkey = new ArrayList<String>();
    private MyAdapter adapter;
    /**
     * Cached under "SXStateKey"; it decides whether the three audience rows exist.
     */
    private boolean state = false;//是否开通私信
    /**
     * Cached under "SXTypeKey"; the adapter ticks row 2 for type 1, row 3 for type 2 and row 4 for
     * type 3.
     */
    private int type  = 1;//开放对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_setting);
        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right button is hidden, which leaves onRightClick empty on purpose.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        listview = (ListView) findViewById(R.id.letter_setting_listview);
        // initData must fill list before the adapter is attached, because getCount and getItem
        // read it at once.
        initData();
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.e("TAG","position="+position);
                // Position 1 is always the switch row, since header "A组" sits at position 0 in
                // both states.
                if(position==1){//点击是否开放
                    if(state) {//已经开放 点击关闭
                        // Type 0 is sent to settings.do to turn messaging off; the other codes 1
                        // to 3 pick an audience.
                        settingSX(0);

                    }else{
                        openSX();//开通私信
                    }
                }else{
                    // When on, the rows are 0 header, 1 switch, 2 to 4 audiences, 5 header, 6
                    // blacklist; taps on 0 and 5 never arrive because isEnabled is false for them.
                    if(state) {//状态开放
                        if(position==2){//点击对所有人开放
                            settingSX(1);
                        }else if(position==3){//点击对读者开放
                            settingSX(2);
                        }else if(position==4){//点击对我订阅的人
                            settingSX(3);
                        }else if(position==6){//点击黑名单
                            Intent intent = new Intent(LetterSettingActivity.this,BlackPeopleActivity.class);
                            startActivity(intent);
                        }
                    }else{//关闭
                        // When off, the rows are only header, switch, header and blacklist, so the
                        // blacklist moves to position 3.
                        if(position==3){//点击黑名单
                            Intent intent = new Intent(LetterSettingActivity.this,BlackPeopleActivity.class);
                            startActivity(intent);
                        }
                    }

                }
            }
        });
        // Runs after the cached list is shown; the server reply then replaces the cached view if
        // it differs.
        getData();
    }


    /**
     * Appends without clearing first, so it is meant to run once, from onCreate; a second call
     * would add every row twice.
     */
    public  void initData(){
        state = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("SXStateKey",false);
        type  = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("SXTypeKey",1);
        groupkey.add("A组");
        List<String> list1 = new ArrayList<>();
        list1.add("开通私信");
        if(state){//开通了
            list1.add("对所有人开放");
            list1.add("对读者开放");
            list1.add("对我订阅的人开放");
        }
        list.add("A组");
        list.addAll(list1);

        groupkey.add("B组");
        List<String> list2 = new ArrayList<>();
        list2.add("黑名单");
        list.add("B组");
        list.addAll(list2);
    }



    private void getData(){
        // The request starts on a new thread, unlike openSX and settingSX, which are called
        // straight from the click handler.
        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String, String> params = new HashMap<>();
                // Without a login the request is still sent, only without a token parameter.
                if (CommonUtils.isLogin()) {
                    params.put("token", CustomApplication.loginModel.getToken());
                }
                HttpsUtils.miniAppDo(params, "miniapp/letter/langappid/state.do", new HttpCallBack() {

                    @Override
                    public void onSuccess(String data) {
                        Log.e("TAG","私信状态："+data);
                        CommonModel model = GsonTools.getCommonModel(data);
                        // A flag of "1" marks success; any other flag is passed to showTip.
                        if (model.getFlag().equals("1")) {
                            SXStateModel sxStateModel = GsonTools.getSXStateModel(data);
                            // When the state model cannot be parsed, both the cache and the screen
                            // keep their old values.
                            if(sxStateModel!=null){
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("SXStateKey",sxStateModel.isState());
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("SXTypeKey",sxStateModel.getType());
                                // The fields are set before the Runnable is posted, so the rebuild
                                // below and the adapter read the new values.
                                state = sxStateModel.isState();
                                type = sxStateModel.getType();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("TAG","更新私信状态");
                                        // Both lists are cleared before they are rebuilt;
                                        // otherwise rows would pile up on each refresh. With state
                                        // true the result is 7 rows, with state false 4.
                                        groupkey.clear();
                                        list.clear();
                                        groupkey.add("A组");
                                        List<String> list1 = new ArrayList<>();
                                        list1.add("开通私信");
                                        if(state){//开通了
                                            list1.add("对所有人开放");
                                            list1.add("对读者开放");
                                            list1.add("对我订阅的人开放");
                                        }
                                        list.add("A组");
                                        list.addAll(list1);

                                        groupkey.add("B组");
                                        List<String> list2 = new ArrayList<>();
                                        list2.add("黑名单");
                                        list.add("B组");
                                        list.addAll(list2);
                                        // Tells the ListView to ask getCount again, which changes
                                        // between 4 and list.size() as state changes.
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            CustomApplication.showTip(model,LetterSettingActivity.this);
                        }
                    }

                    // Network errors are ignored, so the screen keeps showing the cached state.
                    @Override
                    public void onError(String msg) {

                    }
                });
            }
        }.start();
    }

    /**
     * Turns messaging on through open.do; a successful reply is handled the same way as in
     * getData.
     */
    private void openSX(){
        HashMap<String, String> params = new HashMap<>();
        if (CommonUtils.isLogin()) {
            params.put("token", CustomApplication.loginModel.getToken());
        }
        HttpsUtils.miniAppDo(params, "miniapp/letter/langappid/open.do", new HttpCallBack() {

            @Override
            public void onSuccess(String data) {
                CommonModel model = GsonTools.getCommonModel(data);
                if (model.getFlag().equals("1")) {
                    SXStateModel sxStateModel = GsonTools.getSXStateModel(data);
                    if(sxStateModel!=null){
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("SXStateKey",sxStateModel.isState());
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("SXTypeKey",sxStateModel.getType());
                        state = sxStateModel.isState();
                        type = sxStateModel.getType();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("TAG","更新私信状态");
                                groupkey.clear();
                                list.clear();
                                groupkey.add("A组");
                                List<String> list1 = new ArrayList<>();
                                list1.add("开通私信");
                                if(state){//开通了
                                    list1.add("对所有人开放");
                                    list1.add("对读者开放");
                                    list1.add("对我订阅的人开放");
                                }
                                list.add("A组");
                                list.addAll(list1);

                                groupkey.add("B组");
                                List<String> list2 = new ArrayList<>();
                                list2.add("黑名单");
                                list.add("B组");
                                list.addAll(list2);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    // Code CODE_10011 goes to showTip; any other failure code shows a dialog with
                    // the server's message.
                    if(model.getCode().equals(Constant.UserReturnCode.CODE_10011)){
                        CustomApplication.showTip(model,LetterSettingActivity.this);
                    }else {
                        // The dialog has to be built on the UI thread, because this callback may
                        // not run there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If building or showing the dialog throws, the error text is
                                // reported through uploadError and the message is shown as a toast
                                // instead.
                                try {
                                    final CustomDialog.Builder builder = new CustomDialog.Builder(LetterSettingActivity.this);
                                    builder.setTitle("温馨提示");
                                    builder.setMessage(model.getMsg());
                                    // The positive button closes the dialog and opens a web page
                                    // in MyWebActivity, passed through the "url" extra.
                                    builder.setPositiveButton("马上了解", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(LetterSettingActivity.this,MyWebActivity.class);
                                            intent.putExtra("url","https://app.service.example/api/system/note.do");
                                            startActivity(intent);
                                        }
                                    });
                                    builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();

                                }catch (Exception e){
                                    LangPublishActivity.uploadError("开通私信报错："+e.getLocalizedMessage());
                                    ToastUtil.show(LetterSettingActivity.this,model.getMsg());
                                }
                            }
                        });

                    }

                }
            }

            @Override
            public void onError(String msg) {

            }
        });

    }

    /**
     * 设置私信权限
     * @param type
     */
    private void settingSX(int type){
        // Sets the audience, or turns messaging off with 0; the parameter type hides the field of
        // the same name inside this method.
        HashMap<String, String> params = new HashMap<>();
        if (CommonUtils.isLogin()) {
            params.put("token", CustomApplication.loginModel.getToken());
        }
        // Sent as a decimal string; for example, a tap on the readers row passes 2, which is sent
        // as "2".
        params.put("type",type+"");
        HttpsUtils.miniAppDo(params, "miniapp/letter/langappid/settings.do", new HttpCallBack() {

            @Override
            public void onSuccess(String data) {
                CommonModel model = GsonTools.getCommonModel(data);
                if (model.getFlag().equals("1")) {
                    SXStateModel sxStateModel = GsonTools.getSXStateModel(data);
                    if(sxStateModel!=null){
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("SXStateKey",sxStateModel.isState());
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("SXTypeKey",sxStateModel.getType());
                        state = sxStateModel.isState();
                        // Qualified with the outer class, because a plain type here would mean the
                        // parameter and the field would never change.
                        LetterSettingActivity.this.type = sxStateModel.getType();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("TAG","更新私信状态");
                                groupkey.clear();
                                list.clear();
                                groupkey.add("A组");
                                List<String> list1 = new ArrayList<>();
                                list1.add("开通私信");
                                if(state){//开通了
                                    list1.add("对所有人开放");
                                    list1.add("对读者开放");
                                    list1.add("对我订阅的人开放");
                                }
                                list.add("A组");
                                list.addAll(list1);

                                groupkey.add("B组");
                                List<String> list2 = new ArrayList<>();
                                list2.add("黑名单");
                                list.add("B组");
                                list.addAll(list2);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    // Failure codes other than CODE_10011 give the user no feedback, and the list
                    // keeps its previous state.
                    if(model.getCode().equals(Constant.UserReturnCode.CODE_10011)){
                        CustomApplication.showTip(model,LetterSettingActivity.this);
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });

    }


    @Override
    public void onBackClick() {
        // Closes the screen; nothing needs saving, because every change is already written to the
        // cache when it succeeds.
        finish();
    }

    @Override
    public void onRightClick() {

    }
    /**
     * Reads the activity's fields directly and reuses no views: each getView call inflates a new
     * row.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // When off, 4 equals list.size(), which is header, switch, header, blacklist; when on,
            // list.size() gives 7.
            if(!state){
                return 4;
            }else{
                return list.size();
            }

        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled, so the ListView does not deliver taps on them to the click
            // listener.
            if(groupkey.contains(getItem(position)))return false;
            return super.isEnabled(position);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v;
            // Headers are found by their label text, so an option with the same text as a header
            // would also be drawn as one.
            if(groupkey.contains(getItem(i))){
                view = LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.my_list_heaer,null);
                TextView textView = (TextView) view.findViewById(R.id.my_list_header_text);
                // The header label is blanked, so a header row shows only as spacing and never as
                // the text "A组" or "B组".
                textView.setText("");
                v = view;
            }else{
                view = LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.new_message_tip_listview_item,null);
                TextView textView = (TextView) view.findViewById(R.id.new_message_tip_text);
                ImageView imageView = (ImageView) view.findViewById(R.id.new_message_tip_switch);
                ImageView imageViewChoose = (ImageView) view.findViewById(R.id.new_message_choose);
                ImageView imageViewNext = (ImageView) view.findViewById(R.id.new_message_next);
                textView.setText((String)getItem(i));
                // The row position is stored as the text view's tag.
                textView.setTag(i);
                // The switch row shows only the toggle image, and its on or off picture follows
                // state.
                if(i==1) {//开通私信
                    imageView.setVisibility(View.VISIBLE);
                    imageViewChoose.setVisibility(View.INVISIBLE);
                    imageViewNext.setVisibility(View.INVISIBLE);
                    if(state){
                        imageView.setImageResource(R.drawable.ios7_switch_on);
                    }else{
                        imageView.setImageResource(R.drawable.ios7_switch_off);
                    }
                }else{
                    if(state) {
                        if (i == 2) {//对所有人开放
                            // Exactly one audience row is ticked, the one whose code matches type;
                            // for example, type 2 ticks row 3 only.
                            if(type==1) {
                                imageView.setVisibility(View.INVISIBLE);
                                imageViewChoose.setVisibility(View.VISIBLE);
                                imageViewNext.setVisibility(View.INVISIBLE);
                            }else {
                                imageView.setVisibility(View.INVISIBLE);
                                imageViewChoose.setVisibility(View.INVISIBLE);
                                imageViewNext.setVisibility(View.INVISIBLE);
                            }
                        } else if (i == 3) {//对读者开放
                            if(type==2) {
                                imageView.setVisibility(View.INVISIBLE);
                                imageViewChoose.setVisibility(View.VISIBLE);
                                imageViewNext.setVisibility(View.INVISIBLE);
                            }else {
                                imageView.setVisibility(View.INVISIBLE);
                                imageViewChoose.setVisibility(View.INVISIBLE);
                                imageViewNext.setVisibility(View.INVISIBLE);
                            }
                        } else if (i == 4) {//对我订阅的人开放
                            if(type==3) {
                                imageView.setVisibility(View.INVISIBLE);
                                imageViewChoose.setVisibility(View.VISIBLE);
                                imageViewNext.setVisibility(View.INVISIBLE);
                            }else {
                                imageView.setVisibility(View.INVISIBLE);
                                imageViewChoose.setVisibility(View.INVISIBLE);
                                imageViewNext.setVisibility(View.INVISIBLE);
                            }
                        }else if(i==6){
                            imageView.setVisibility(View.INVISIBLE);
                            imageViewChoose.setVisibility(View.INVISIBLE);
                            imageViewNext.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // When off, the only option row besides the switch is the blacklist at
                        // position 3, so it shows only the arrow.
                        imageView.setVisibility(View.INVISIBLE);
                        imageViewChoose.setVisibility(View.INVISIBLE);
                        imageViewNext.setVisibility(View.VISIBLE);
                    }
                }
                v = view;
            }

            return v;
        }
    }
}
