/*
 * Shows the user's personal center: a header that reflects the login state and a short menu list.
 * The header shows either a login prompt or the avatar and nickname, depending on whether the
 * global login model holds a token. It is refreshed in onCreate and in each onResume, so it
 * follows logins done on other screens. initData builds four rows: blank separators at positions 0
 * and 2, and the entries "设置" at 1 and "重要说明" at 3. The adapter and its click handler pick icons
 * and targets by those fixed positions. If Settings returns RESULT_OK, this screen finishes too.
 */
package com.welmevel.rightbe.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.thinkcool.circletextimageview.CircleTextImageView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.dbservice.ShopCardbService;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.my.model.MeModel;

import java.util.ArrayList;
import java.util.List;

public class MyCenterActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private ListView listview;
    private List<MeModel> list = null;
    private MyAdapter adapter;

    private ImageView header;
    private TextView nickname;
    private TextView login;
    private ImageView qrcode;
    private ImageView next;
    private Button myButton;
    /**
     * Used to open Settings. A RESULT_OK answer to it closes this screen in onActivityResult.
     */
    private static final int REQUEST_CODE_LOGOUT = 0x1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center);
        //设置TOPBAR
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);


        // Must run before the adapter is set, because getCount reads list.size().
        initData();
        listview = (ListView) findViewById(R.id.my_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);

        header = (ImageView) findViewById(R.id.my_list_myheader);
        nickname = (TextView) findViewById(R.id.my_list_mynickname);
        login = (TextView) findViewById(R.id.my_list_login);
        qrcode = (ImageView) findViewById(R.id.my_list_mycode);
        next = (ImageView) findViewById(R.id.my_list_mynext);
        myButton = (Button) findViewById(R.id.my_button);
        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未登录时跳转到登录页面，否则跳转到个人信息页面
                if (CustomApplication.loginModel.getToken() == null)
                    startActivity(new Intent(CustomApplication.mContext, LoginActivity.class));
                else
                    startActivity(new Intent(CustomApplication.mContext, MyInfoActivity.class));
            }
        });
        // Runs after the header views are bound, so the null guard in initHeaerView passes.
        initHeaerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initHeaerView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOGOUT) {
                finish();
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

    public void initHeaerView() {
        // Returns early if the views are not bound yet, since this method is public and could be
        // called before onCreate finds them.
        if (login == null)
            return;

        //登录没
        if (CustomApplication.loginModel.getToken() == null) {
            login.setVisibility(View.VISIBLE);
            header.setVisibility(View.INVISIBLE);
            nickname.setVisibility(View.INVISIBLE);
            qrcode.setVisibility(View.INVISIBLE);
            next.setVisibility(View.INVISIBLE);
        } else {
            login.setVisibility(View.INVISIBLE);
            header.setVisibility(View.VISIBLE);
            // Loads the thumbnail URL through Glide with CircleTransform for a round avatar.
            // dontAnimate shows it without a crossfade.
            Glide.with(this).load(CustomApplication.loginModel.getThumbheader()).transform(new CircleTransform(this)).dontAnimate().into(header);
            nickname.setVisibility(View.VISIBLE);
            nickname.setText(CustomApplication.loginModel.getNickname());
            // The QR code icon stays invisible in both login states.
            qrcode.setVisibility(View.INVISIBLE);
            next.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the shopping-cart count for the logged-in user into row 3, or 0 when logged out, then
     * redraws. This relies on initData having built at least four rows. The row's badge appears
     * only when the count is above 0.
     */
    public void update(boolean isLocalRefresh) {
        if (list != null) {
            MeModel meModel = list.get(3);
            if (CommonUtils.isLogin()) {
                long count = ShopCardbService.getShopCarCount(CustomApplication.loginModel.getUid());
                // The long count is cast to int, so values beyond the int range would wrap.
                meModel.setCount((int) count);
            } else
                meModel.setCount(0);
            list.set(3, meModel);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 0 rows are non-clickable blank separators, and type 1 rows are titled entries with a
     * count badge.
     */
    public void initData() {
        list = new ArrayList<MeModel>();
        MeModel m = new MeModel();

        MeModel model = new MeModel();
        model.setType(0);
        list.add(model);

        model = new MeModel();
        model.setType(1);
        model.setCount(0);
        model.setTitle("设置");
        list.add(model);

        model = new MeModel();
        model.setType(0);
        list.add(model);

        model = new MeModel();
        model.setType(1);
        model.setCount(0);
        model.setTitle("重要说明");
        list.add(model);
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Separator rows are disabled so they do not respond to list selection.
            if (list.get(position).getType() == 0)
                return false;
            return super.isEnabled(position);
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            MeModel m = list.get(position);
            if (m.getType() == 0) {//空白分隔
                // A new view is inflated on every call, so views passed in for recycling are never
                // reused.
                v = LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.my_list_heaer, null);
                TextView text = (TextView) v.findViewById(R.id.my_list_header_text);
                text.setText("");
            } else {
                v = LayoutInflater.from(CustomApplication.mContext).inflate(R.layout.my_list_item, null);
                TextView text = (TextView) v.findViewById(R.id.my_list_item_text);
                text.setText(m.getTitle());
                ImageView icon = (ImageView) v.findViewById(R.id.my_list_item_icon);
                // Icons are chosen by list position, so reordering initData means updating these
                // indices and the switch in onClick.
                if (position == 1)
                    icon.setImageResource(R.drawable.setting);
                else if (position == 3)
                    icon.setImageResource(R.drawable.notice);
                ImageView next = (ImageView) v.findViewById(R.id.my_list_item_next);
                next.setImageResource(R.drawable.right);
                CircleTextImageView count = (CircleTextImageView) v.findViewById(R.id.my_list_item_count);
                if (m.getCount() > 0) {
                    count.setVisibility(View.VISIBLE);
                    count.setText(m.getCount() + "");
                } else
                    count.setVisibility(View.INVISIBLE);
                // The position is stored as the tag and unboxed in onClick to choose the target
                // screen. Only the text view listens, not the whole row.
                text.setTag(position);
                text.setOnClickListener(this);
            }

            return v;
        }

        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            System.out.print("onClick:" + index + "\n");
            switch (index) {
                case 1:
                    // When the token is missing or empty, both entries open LoginActivity instead
                    // of their target.
                    if (CommonUtils.isEmpty(CustomApplication.loginModel.getToken())) {
                        startActivity(new Intent(CustomApplication.mContext, LoginActivity.class));
                        break;
                    }
                    startActivityForResult(new Intent(CustomApplication.mContext, SettingsActivity.class), REQUEST_CODE_LOGOUT);
                    break;
                case 3:
                    if (CommonUtils.isEmpty(CustomApplication.loginModel.getToken())) {
                        startActivity(new Intent(CustomApplication.mContext, LoginActivity.class));
                        break;
                    }
                    String url = "https://app.sample-host.example/app/api/system/note.do";
                    // Opens the notice page in MyWebActivity, which receives the address through
                    // the "url" extra.
                    Intent it = new Intent(MyCenterActivity.this, MyWebActivity.class);
                    it.putExtra("url",url);
                    startActivity(it);
                    break;
                default:
                    break;
            }
        }

    }
}
