/*
 * Shows a fixed five-row list of app information and legal links, themed through AppThemeUtils.
 * onCreate fills the list field, and both the inner adapter and the row click listener read that
 * same list, so a row's text decides both what it shows and where a tap goes. Tapping a link row
 * opens MyWebActivity with a "url" extra, while the version row has no target. The top bar's right
 * view is hidden and only its back click does anything, closing the screen.
 */
package com.welmevel.rightbe.my.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private MyAdapter adapter;
    private ListView listview;
    /**
     * Row labels in display order; filled once in onCreate before the adapter is set, since
     * getCount and getItem read it directly.
     */
    private List<String> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        list = new ArrayList<String>();
        list.add("App版本号：V6.1.5");
        list.add("App备案号：粤ICP备2023006619号-2A");
        list.add("关于微句");
        list.add("用户协议");
        list.add("隐私政策");

        listview = (ListView) findViewById(R.id.settings_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance()
                .getBackgroundColor()));
        // The divider is 1dp converted to pixels for the screen's density and drawn in the page
        // background color.
        listview.setDividerHeight(ScreenUtils.dip2px(AboutActivity.this, 1));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Targets are chosen by substring match on the row text, not by position, so
                // reordering rows keeps each link right but renaming a label breaks its link; the
                // version row matches no branch, so tapping it does nothing.
                String item = list.get(position);
                if(item.contains("App备案号")){
                    Intent intent=new Intent(AboutActivity.this, MyWebActivity.class);
                    intent.putExtra("url","https://beian.miit.gov.cn/");
                    startActivity(intent);
                }else  if(item.contains("关于微句")){
                    Intent intent=new Intent(AboutActivity.this, MyWebActivity.class);
                    intent.putExtra("url","https://app.sample.example/rightbe/api/system/note.do");
                    startActivity(intent);
                }else if(item.contains("用户协议")){
                    Intent intent=new Intent(AboutActivity.this, MyWebActivity.class);
                    intent.putExtra("url","https://app.sample.example/rightbe/api/system/weijuagreement.do");
                    startActivity(intent);
                }else if(item.contains("隐私政策")){
                    Intent intent=new Intent(AboutActivity.this, MyWebActivity.class);
                    intent.putExtra("url","https://app.sample.example/rightbe/api/system/weijuprivacy.do");
                    startActivity(intent);
                }
            }
        });
        LinearLayout layout = (LinearLayout) findViewById(R.id.activity_about);
        layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
    }

    @Override
    public void onBackClick() {
        // Back closes the screen; onRightClick stays empty because the right view is hidden.
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Binds one row per string in the list field; item ids are just positions.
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
            // A row is inflated only when no recycled view is given; a recycled view keeps
            // whatever state the last row left on it.
            if (convertView == null) {
                convertView = View
                        .inflate(AboutActivity.this, R.layout.settings_list_item, null);
            }
            RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.settings_item);
            layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            String item = (String) getItem(position);
            TextView textView = (TextView) convertView.findViewById(R.id.settings_list_text);
            textView.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            TextView logout = (TextView) convertView.findViewById(R.id.settings_list_logout);
            logout.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.settings_list_icon);
            // Visibility is reset on every bind because a recycled view may come from the version
            // row with its arrow set to GONE; without this reset a link row could show with no
            // arrow.
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            // The logout text from the shared row layout stays INVISIBLE here, still taking its
            // space.
            logout.setVisibility(View.INVISIBLE);
            textView.setText((String) getItem(position));
            // the version row is informational only, so it gets no arrow
            if(item.contains("App版本")){
                imageView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
