/*
 * Lets the user set their region and sends it to the server. The single list row opens
 * RegionSelectActivity for a result. A returned province, city and area are joined with spaces and
 * saved at once. A receiver for the "GetLocation" broadcast builds a location string from the
 * broadcast's parts, and the top-bar save text can submit that string. saveArea posts the token
 * and location, and on success updates the in-memory login model and the local database, then
 * returns RESULT_OK to the caller. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.welmevel.rightbe.my.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.Region.RegionSelectActivity;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbservice.LogindbService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.HashMap;
import java.util.Map;

public class MyAreaActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private ListView listview;
    private MyAdapter adapter;
    /**
     * Empty until a GetLocation broadcast arrives; then it holds the joined region parts or the
     * "cannot locate" text.
     */
    private String location="";
    private static final int REGION_REQUEST_CODE = 0x0001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist. This works because broadcasts are delivered on the
        // main thread after onCreate returns, and by then topbar and adapter are set.
        registerBoradcastReceiver();
        setContentView(R.layout.activity_my_area);
        //设置TOPBAR
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        // The save text is hidden here, so its click handler below only matters if something makes
        // it visible. While location is empty the click does nothing.
        topbar.getRightTextView().setVisibility(View.GONE);
        topbar.getRightTextView().setText("保存");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext,DisplayUtils.sp2px(CustomApplication.mContext,16)));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setTextColor(getResources().getColor(R.color.defaultLightColor));
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isEmpty(location))
                    return;
                saveArea(location);
            }
        });


        listview = (ListView)findViewById(R.id.myarea_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        isLocating = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // with the destroyed activity.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 is accepted; RESULT_OK and cancellation are ignored.
        if (requestCode == REGION_REQUEST_CODE && resultCode == 200) {
            if(data==null)
                return;
            String province = data.getStringExtra("region_province");
            String city = data.getStringExtra("region_city");
            String area = data.getStringExtra("region_area");
            // Extras are concatenated as they are, so a missing one shows up as the text "null".
            // For example, "A", "B" and "C" give "A B C".
            String loc = province+" "+city+" "+area;
            saveArea(loc);
        }
    }

    private void saveArea(final String area)
    {
        final KyLoadingBuilder dialog = new KyLoadingBuilder(this);
        dialog.setIcon(R.drawable.loading04);
        dialog.setText("正在保存...");
        dialog.setOutsideTouchable(false);
        // The dialog cannot be dismissed by an outside touch but can be by back, and both HTTP
        // callbacks dismiss it.
        dialog.setBackTouchable(true);
        dialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("location",area);
        // The token comes from the global login model, so this assumes loginModel is set.
        HttpsUtils.changeuserinfoDo(params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                CommonModel commonModel = GsonTools.getCommonModel(result);
                // Only flag "1" counts as success. Other flags are passed to
                // CustomApplication.showTip, and the screen stays open.
                if (commonModel.getFlag().equals("1")) {
                    ToastUtil.show(MyAreaActivity.this, "保存成功");
                    // Updates the in-memory model before persisting it, so the database gets the
                    // new location.
                    CustomApplication.loginModel.setLocation(area);
                    LogindbService.saveOrUpdateLogindbMode(CustomApplication.loginModel);
                    // Tells the calling activity that the location changed before this screen
                    // closes.
                    MyAreaActivity.this.setResult(RESULT_OK);
                    finish();
                }
                else {
                    CustomApplication.showTip(commonModel, MyAreaActivity.this);
                }
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                ToastUtil.show(MyAreaActivity.this, "保存失败");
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
     * Always shows exactly one row. Tapping its text opens the region picker with
     * REGION_REQUEST_CODE, and the result arrives in onActivityResult.
     */
    private class MyAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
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
        public View getView(final int position, View v, ViewGroup parent) {
            // A new row is inflated on every call, and the recycled view passed in is ignored.
            v = LayoutInflater.from(MyAreaActivity.this).inflate(R.layout.myarea_listview_item2, null);
            TextView text = (TextView) v.findViewById(R.id.myarea_listview_item2_text);
                text.setClickable(true);
                text.setOnClickListener(this);

            return v;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id==R.id.myarea_listview_item2_text)
            {
                Intent intent = new Intent(MyAreaActivity.this, RegionSelectActivity.class);
                startActivityForResult(intent, REGION_REQUEST_CODE);
            }
        }

    }



    /**
     * Set to true in onCreate and to false when a location broadcast arrives.
     */
    boolean isLocating;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.print("onReceive接收到聊天广播了\n");
            String action = intent.getAction();
            // Only "GetLocation" is registered, so this is the only action that reaches the
            // handler.
            if (action.equals("GetLocation")) {//成功获得位置
                String nation = intent.getStringExtra("nation");
                String province = intent.getStringExtra("province");
                String city = intent.getStringExtra("city");
                String strarea = intent.getStringExtra("area");
                String loc = intent.getStringExtra("location");
                System.out.print("定位的城市：" + city + "\n");
                //省市区

                location = "";
                // Parts are joined with one space each and empty parts are skipped. For example,
                // province "P", no city and area "A" give "P A".
                if(!CommonUtils.isEmpty(province))
                    location += province;
                if (!CommonUtils.isEmpty(city)) {
                    if (location.length() > 0)
                        location += " ";
                    location += city;
                }
                if (!CommonUtils.isEmpty(strarea)) {
                    if (location.length() > 0)
                        location += " ";
                    location += strarea;
                }

                // When every part is empty, a placeholder text is stored. Otherwise the save text
                // is recolored to the main color.
                if (location.length() == 0)
                    location = "当前无法定位";
                else
                    topbar.getRightTextView().setTextColor(getResources().getColor(R.color.mainColor));
                isLocating = false;
                // A Handler created here uses the main looper, since onReceive runs on the main
                // thread. The list refresh therefore happens on the UI thread 30 ms later.
                new Handler().postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }

                },30);
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("GetLocation");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
}
