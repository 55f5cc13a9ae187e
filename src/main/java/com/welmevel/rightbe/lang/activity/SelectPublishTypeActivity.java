/*
 * Shows a flat list of language types parsed from a JSON string kept in shared preferences, and
 * opens LangSearchResultActivity for the tapped type. onCreate attaches the adapter and click
 * handler before initData fills the list and notifies the adapter; if the stored string is empty
 * or parses to nothing, the list stays empty.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.gsonmodel.LangTypeModel;

import java.util.ArrayList;
import java.util.List;

public class SelectPublishTypeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private ListView listview;
    /**
     * Created at declaration so that getCount works when the adapter is attached, before initData
     * has run.
     */
    private List<LangTypeModel> list = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_publish_type);

        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(SelectPublishTypeActivity.this);
        listview = (ListView) findViewById(R.id.langtype_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", "你点击了" + position);

                if (list != null && list.size() > 0) {
                    // Taps on positions past the end of the list are ignored.
                    if (position < list.size()) {
                        LangTypeModel langTypeModel = list.get(position);
                        Intent intent = new Intent(SelectPublishTypeActivity.this, LangSearchResultActivity.class);
                        // The next screen receives the type id as "type" and its name as "title".
                        intent.putExtra("type", langTypeModel.getId());
                        intent.putExtra("title", langTypeModel.getName());
                        startActivity(intent);
                    }
                }
            }
        });
        LinearLayout select_public_type = (LinearLayout) findViewById(R.id.select_public_type);
        select_public_type.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
        // Sets the divider to 1dp converted to pixels.
        listview.setDividerHeight(ScreenUtils.dip2px(this, 1));
        initData();
    }

    private void initData() {
        // A missing key yields the empty default, which skips parsing and leaves the list empty.
        String typejson = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LangTypeNameAll", "");
        if (!CommonUtils.isEmpty(typejson)) {
            List<LangTypeModel> data = GsonTools.getLangTypeModel(typejson);
            if (data != null && data.size() > 0) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Appends without clearing first. This is safe here because onCreate calls
                // initData only once.
                list.addAll(data);
                adapter.notifyDataSetChanged();
            }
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
     * Reads the activity's list directly; item ids are positions.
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
        public boolean isEnabled(int position) {
            // Defers to BaseAdapter, which keeps every row enabled and clickable.
            return super.isEnabled(position);
        }

        @Override

        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so the text and colors are set on every call.
            if (convertView == null) {
                convertView = View.inflate(SelectPublishTypeActivity.this, R.layout.notify_listview_item, null);
            }
            TextView centerTitle = (TextView) convertView.findViewById(R.id.notify_listview_item_title);
            TextView centerContent = (TextView) convertView.findViewById(R.id.notify_listview_item_time);
            LangTypeModel model = list.get(position);
            centerTitle.setText(model.getName());
            centerContent.setText(model.getContent());

            centerTitle.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            centerContent.setTextColor(AppThemeUtils.getInstance().getLightTextColor());
            RelativeLayout notify_layout = (RelativeLayout) convertView.findViewById(R.id.notify_layout);
            notify_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
