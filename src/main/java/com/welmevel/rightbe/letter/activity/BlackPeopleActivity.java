package com.welmevel.rightbe.letter.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.dbmodel.PeopledbModel;
import com.welmevel.rightbe.dbservice.PeopledbService;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the accounts the logged-in user has blocked, read from local storage. The state button on
 * each row sends the unblock request for that entry.
 */
public class BlackPeopleActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private ListView listview;

    private List<PeopledbModel> list = null;

    private MyAdapter adapter;

    private TopBarView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_people);

        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        listview = (ListView) findViewById(R.id.blackfriend_listview);
        // Must run before setAdapter, because getCount reads list and would fail while it is still
        // null.
        initData();
        adapter = new MyAdapter();
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    public void initData() {
        list = new ArrayList<PeopledbModel>();
        // Replaces the list on every call. A null or empty result leaves an empty list rather than
        // null, so the adapter can always read it.
        List<PeopledbModel> models = PeopledbService.getData(CustomApplication.loginModel.getUid(), 0, 0, 5000);
        if (models != null && models.size() > 0) {
            list.addAll(models);
        }
    }

    private class MyAdapter extends BaseAdapter implements View.OnClickListener {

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
            return super.isEnabled(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView, so no view state carries
            // over between rows.
            View view = LayoutInflater.from(BlackPeopleActivity.this).inflate(
                    R.layout.blackfriend_listview_item, null);

            ImageView header = (ImageView) view
                    .findViewById(R.id.blackfriend_listview_item_header);

            Button state = (Button) view
                    .findViewById(R.id.blackfriend_listview_item_state);
            // The tag carries the row position. onClick casts it back to int, so it must stay an
            // Integer.
            state.setTag(position);
            state.setOnClickListener(this);

            TextView nickname = (TextView) view
                    .findViewById(R.id.blackfriend_listview_item_name);

            PeopledbModel model = list.get(position);

            nickname.setText(model.getNickname());

            Glide.with(BlackPeopleActivity.this).load(model.getHeader()).transform(new CircleTransform(
                    BlackPeopleActivity.this)).dontAnimate().into(header);

            return view;
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            PeopledbModel user = list.get(position);
            changeFriendType(user);
        }
    }

    private void changeFriendType(final PeopledbModel model) {
        if (model != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("userid", model.getFromuserid());
            // The entry is removed locally only after the server replies with flag "1". On error,
            // or any other flag, the row stays.
            map.put("state", "0");
            HttpsUtils.miniAppDo(map, "miniapp/letter/langappid/black.do", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    if (GsonTools.getCommonModel(data).getFlag().equals("1")) {
                        PeopledbService.deleteById(model.getId());
                        // Removes by object rather than position, so the right entry goes even if
                        // the list has shifted since the click.
                        list.remove(model);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String data) {

                }
            });
        }
    }
}
