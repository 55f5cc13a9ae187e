/*
 * Shows a read-only screen with a fixed explanation of how gold coins are earned by daily check-in
 * and correct answers in the word games and spent on hints; the top bar's right view is hidden and
 * its back click closes the screen.
 */
package com.welmevel.rightbe.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;

public class DeclareActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private TextView declare_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declare);
        topbar=(TopBarView)findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        declare_text=(TextView)findViewById(R.id.declare_text);
        // The text is set in code, not from a resource, and ends with two blank lines.
        declare_text.setText("金币说明如下：\n   (1)用户每天签到领取金币；\n" +
                "   (2)用户成语猜猜、成语消消、成语接龙及智多多答题正确获得金币奖励；\n" +
                "   (3)成语猜猜、成语消消、成语接龙及智多多中获取提示将扣除金币。" +
                "\n\n");

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }
}
