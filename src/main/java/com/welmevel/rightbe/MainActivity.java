/*
 * Hosts five bottom tabs, each backed by one fragment created in onCreate and shown in one
 * container, with only the selected tab's fragment attached at a time. It also listens for in-app
 * broadcasts (logout, profile change, subscription update, pass-code request). Start extras send
 * it to a tab, a detail page or a web page. The message tab's red dot follows a per-user flag in
 * shared preferences. A static reference to the live instance lets the static unread fetch refresh
 * the dot.
 */
package com.welmevel.rightbe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.activity.MyBaseFragmentActivity;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.dialog.PayDialog;
import com.welmevel.rightbe.game.activity.PrePKActivity;
import com.welmevel.rightbe.game.view.PKMenuPopWindow;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.view.FindFragment;
import com.welmevel.rightbe.lang.view.HomeFragment;
import com.welmevel.rightbe.lang.view.MsgHomeFragment;
import com.welmevel.rightbe.my.view.MyCenterFragment;

import java.util.HashMap;

/**
 * 主界面：底部五个标签（首页、发现、游戏、消息、我的），每个标签一个碎片。SplashActivity 打开它，退出登录时它保持打开。
 */
public class MainActivity extends MyBaseFragmentActivity implements View.OnClickListener, PayDialog.NetEvevt {

    /**
     * Cleared in onDestroy only if it still points at this instance, so a newer MainActivity is
     * not wiped out.
     */
    private static MainActivity mainActivity; //当前主界面，供静态方法刷新小红点

    private HomeFragment homeFragment;
    private GameFragment gameFragment;
    private Fragment[] fragments;
    /**
     * opened[i] tells whether fragment i was ever added; showTab adds it on first use and only
     * attaches it after that.
     */
    private final boolean[] opened = new boolean[5];
    private TextView[] tabs;
    private View msgDot;
    /**
     * -1 means no tab shown yet, so the first showTab has nothing to detach.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;

        // After a restore the fragment manager re-creates the old fragments; they are removed, and
        // finished at once by commitNow, so only the new instances built below are shown.
        if (savedInstanceState != null) {
            FragmentTransaction clear = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                clear.remove(restored);
            }
            clear.commitNowAllowingStateLoss();
        }

        homeFragment = new HomeFragment();
        homeFragment.mainActivity = this;
        gameFragment = new GameFragment();
        // The order must match tabs below and the fixed indexes used elsewhere: 0 home, 3 messages
        // for push, 4 is cast to MyCenterFragment in the receiver.
        fragments = new Fragment[]{homeFragment, new FindFragment(), gameFragment, new MsgHomeFragment(), new MyCenterFragment()};
        tabs = new TextView[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_find),
                findViewById(R.id.main_tab_game), findViewById(R.id.main_tab_msg), findViewById(R.id.main_tab_me)};
        msgDot = findViewById(R.id.main_tab_msg_dot);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.main_tabs).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        // Runs before openExtras, so a push start first shows tab 0 and then switches to tab 3.
        showTab(0);

        IntentFilter filter = new IntentFilter();
        filter.addAction("LogoutSuccessAction");
        filter.addAction("UPDATE_MYINFO_Action");
        filter.addAction("ShowPayAction");
        filter.addAction("CareLang_Update_Action");
        // Not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        openExtras(getIntent());
        updateMsgDot();
    }

    /**
     * 推送（push）打开消息标签；否则打开语录（langid）；否则打开广告链接（url）。
     */
    private void openExtras(Intent intent) {
        // Only one extra is followed, checked in the order push, langid, url; an Intent holding
        // several follows the first one present.
        if (intent.getSerializableExtra("push") != null) {
            showTab(3);
        } else if (!CommonUtils.isEmpty(intent.getStringExtra("langid"))) {
            openLang(intent.getStringExtra("langid"));
        } else if (!CommonUtils.isEmpty(intent.getStringExtra("url"))) {
            Intent web = new Intent(this, MyWebActivity.class);
            web.putExtra("url", intent.getStringExtra("url"));
            startActivity(web);
        }
    }

    private void openLang(String langid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", langid);
        map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                // Only flag "1" opens the detail page; other flags and request errors are silently
                // ignored.
                if (GsonTools.getCommonModel(data).getFlag().equals("1")) {
                    Intent detail = new Intent(MainActivity.this, LangDetailActivity.class);
                    detail.putExtra("model", GsonTools.getLangInfoModel(data));
                    startActivity(detail);
                }
            }

            @Override
            public void onError(String e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                // 再次点首页，刷新当前频道
                if (i == 0 && current == 0) {
                    homeFragment.getNewData();
                }
                showTab(i);
            }
        }
    }

    /**
     * 打开频道页面
     */
    public void enterChannel() {
        AppCommon.openChannel(this);
    }

    /**
     * 只有当前标签的视图在界面上（如 FragmentTabHost）：首页和发现的分页都以 R.id.viewpager 为容器加在
     * 本界面的 FragmentManager 里，两个同 id 的 ViewPager 同时在界面上时发现的分页会被加进首页的 ViewPager。
     */
    private void showTab(int index) {
        // Selecting the current tab again does nothing, and the tab buttons keep their selected
        // state.
        if (index == current) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            // detach destroys the fragment's view but keeps the fragment in the manager, so its
            // state lasts until attach rebuilds the view.
            transaction.detach(fragments[current]);
        }
        if (opened[index]) {
            transaction.attach(fragments[index]);
        } else {
            transaction.add(R.id.main_container, fragments[index]);
            opened[index] = true;
        }
        // Committed at once and allowing state loss, so a switch from a broadcast or a result
        // after onSaveInstanceState still works, and current below already matches the screen.
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }

    /**
     * TopGridActivity（11005）：只选了频道就切过去，保存了频道就重建首页标签。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11005 && resultCode == RESULT_OK && data != null) {
            boolean isSelect = data.getBooleanExtra("isSelect", false);
            // Example: isSelect false with type 3 calls addData(true, 3, false), while isSelect
            // true calls addData(false, 3, true); a missing type becomes 0.
            homeFragment.addData(!isSelect, data.getIntExtra("type", 0), isSelect);
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("LogoutSuccessAction".equals(intent.getAction())) { //退出登录：回到首页并按未登录重建标签
                showTab(0);
                homeFragment.addData(true, -1, false);
                // Read again after logout, so the dot follows the login state at that moment.
                updateMsgDot();
            } else if ("UPDATE_MYINFO_Action".equals(intent.getAction())) {
                ((MyCenterFragment) fragments[4]).updateMyInfoRightNow();
            } else if ("CareLang_Update_Action".equals(intent.getAction())) { //订阅有更新：首页订阅标签的小红点
                homeFragment.updateCareTip(false);
            } else if ("ShowPayAction".equals(intent.getAction())) { //游戏标签选了要口令的特殊局
                new PayDialog(MainActivity.this).show();
            }
        }
    };

    /**
     * 输入口令后进入准备比赛页面（游戏标签的菜单已选好局）。
     */
    @Override
    public void onTextFinish(String text) {
        // onTextFinish is this activity's PayDialog.NetEvevt callback; a null popup window or menu
        // model makes these reads throw NullPointerException.
        PKMenuPopWindow pkMenuPopWindow = gameFragment.pkMenuPopWindow;
        pkMenuPopWindow.code = text;
        Intent intent = new Intent(this, PrePKActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pkuser", pkMenuPopWindow.pkUserModel);
        intent.putExtras(bundle);
        intent.putExtra("fee", pkMenuPopWindow.mPKMenuModel.getGoldcount());
        intent.putExtra("type", pkMenuPopWindow.mPKMenuModel.getType());
        intent.putExtra("code", CommonUtils.formatString(pkMenuPopWindow.code));
        startActivity(intent);
    }

    private void updateMsgDot() {
        // The dot shows only for a logged-in user whose flag "NewMsgNotifyKey" plus uid is true;
        // && skips reading loginModel when logged out.
        boolean unRead = CommonUtils.isLogin() && SPManageUtils.getInstance(CustomApplication.mContext)
                .getSPBoolean("NewMsgNotifyKey" + CustomApplication.loginModel.getUid(), false);
        msgDot.setVisibility(unRead ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver never outlives the activity.
        unregisterReceiver(mBroadcastReceiver);
        if (mainActivity == this) {
            mainActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 获取小红点通知：取未读状态，记下时间（秒），刷新消息标签的小红点。
     */
    public static void getUnReadMsg() {
        if (!CommonUtils.isLogin()) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(map, "miniapp/langappid/getunread.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                // Saved in whole seconds since the epoch on every success, even if the user logged
                // out while the request ran.
                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("LastGetUnReadMsgTime", (int) (System.currentTimeMillis() / 1000));
                // Checked again because the answer can arrive after a logout, when the uid key
                // would no longer apply.
                if (!CommonUtils.isLogin()) return;
                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("NewMsgNotifyKey" + CustomApplication.loginModel.getUid(), GsonTools.getunReadState(data));
                // With no main screen alive the flag is still saved and appears on the next
                // updateMsgDot.
                if (mainActivity != null) {
                    mainActivity.updateMsgDot();
                }
            }

            @Override
            public void onError(String e) {
            }
        });
    }

    /**
     * 上传极光推送的 Registration Id（登录后才传）。
     */
    public static void uploadJPUSH(int type) {
        // Nothing is sent until both a login and a saved Registration Id exist.
        String registrationId = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("JPUSHRegistrationId", "");
        if (!CommonUtils.isLogin() || CommonUtils.isEmpty(registrationId)) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("registrationid", registrationId);
        // The type goes as decimal text, so 1 becomes "1"; the server's answer is ignored.
        map.put("type", type + "");
        HttpsUtils.miniAppDo(map, "miniapp/langappid/uploadjpush.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(String e) {
            }
        });
    }
}
