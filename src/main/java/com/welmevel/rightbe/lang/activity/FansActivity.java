/*
 * Hosts one UserFansFragment in fans_container and passes it the user id, source id and type from
 * the launching intent; an optional "title" extra is shown in the top bar. The fragment's base
 * class CareOrFansFragment loads the list, and this subclass only supplies the request path and
 * parameters, both chosen by type. A type of 1 selects a like-list request keyed by dataId, and
 * any other value selects a language user list keyed by sourceid. On recreation the fragment
 * already in the container is reused, and the intent values are applied to it again.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.lang.view.CareOrFansFragment;

import java.util.Map;

public class FansActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    /**
     * Intent extra keys read in onCreate; the type and title extras use literal keys instead.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_SOURCE_ID = "source_id";

    private TopBarView topbar;
    private UserFansFragment fansFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        topbar = findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setVisibility(View.GONE);
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("title")){
            String title = intent.getStringExtra("title");
            topbar.getTitleView().setText(title);
        }
        // After a configuration change the fragment manager already holds the fragment, and
        // restored makes sure it is added to the container only once.
        fansFragment = (UserFansFragment) getSupportFragmentManager().findFragmentById(R.id.fans_container);
        boolean restored = fansFragment != null;
        if(!restored){
            fansFragment = new UserFansFragment();
        }
        // The values are set in both cases because they live in plain fields, which a fragment
        // recreated by the system does not keep. A missing "type" extra defaults to 0, which
        // selects the non-like branch.
        if(intent != null){
            fansFragment.setSourceId(intent.getStringExtra(KEY_SOURCE_ID));
            fansFragment.setUserId(intent.getStringExtra(KEY_USER_ID));
            fansFragment.setType(intent.getIntExtra("type", 0));
        }
        if(!restored){
            getSupportFragmentManager().beginTransaction().add(R.id.fans_container,fansFragment).commit();
        }
    }

    @Override
    public void onBackClick() {
        hintKeyBoard();
        finish();
    }

    @Override
    public void onRightClick() {

    }

    public static class UserFansFragment extends CareOrFansFragment{
        private String userId;
        private String sourceId;
        private int type;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Adds to the map from CareOrFansFragment.getHttpParams. Both branches ask for 12 records
         * per page with the inherited pageindex, but the key names differ: pageIndex and
         * pageRecord for type 1, pageindex and pagerecords otherwise.
         */
        @Override
        protected Map<String, String> getHttpParams() {
            Map<String, String> params = super.getHttpParams();
            if(type==1){
                // The token is added only when a user is logged in; otherwise the request goes out
                // without one.
                if(CommonUtils.isLogin()){
                    params.put("token",CustomApplication.loginModel.getToken());
                }
                params.put("dataId",sourceId);
                params.put("pageIndex",""+pageindex);
                params.put("pageRecord","12");
            }else{
                params.put("type", "0");
                params.put("sourceid", sourceId);
                params.put("pageindex", "" + pageindex);
                params.put("pagerecords", "12");
            }
            return params;
        }

        @Override
        protected String getHttpPath() {
            if(type==1){
                return "weishu/content/like/list.do";
            }else{
                return "miniapp/langappid/getlanguser.do";
            }
        }
    }

    /**
     * Called from onBackClick before finish. It does nothing unless the input method is active and
     * a focused view has a window token.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if(imm.isActive()&&getCurrentFocus()!=null){
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken()!=null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
