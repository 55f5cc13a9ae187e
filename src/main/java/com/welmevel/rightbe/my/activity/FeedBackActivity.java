/*
 * Collects a feedback message and an optional phone number and posts them with the login token
 * through HttpsUtils.feedDo. The top bar's right text acts as Submit: it checks the content, hides
 * the keyboard, checks the number, shows a loading dialog, then sends. The dialog is dismissed in
 * both callbacks; a flag of "1" shows a success toast and closes the screen, while any other flag
 * goes to CustomApplication.showTip and the screen stays open for another try.
 */
package com.welmevel.rightbe.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    /**
     * Package-private fields bound in onCreate and read by the Submit click.
     */
    EditText content;
    EditText mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
         content = (EditText)findViewById(R.id.activity_feed_back_content);
         mobile = (EditText)findViewById(R.id.activity_feed_back_mobile);
        topbar.getRightTextView().setVisibility(View.VISIBLE);
        topbar.getRightTextView().setText("提交");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 16)));
        // Submit is always shown in mainColor; emptiness is checked only on click.
        topbar.getRightTextView().setTextColor(getResources().getColor(R.color.mainColor));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content must hold non-whitespace text; the keyboard is hidden only after this
                // passes, so it stays up while the user fixes an empty message.
                if (content.getText().toString().trim().length()==0) {
                    ToastUtil.show(FeedBackActivity.this,"请输入反馈内容");
                } else {

                    hintKeyBoard();

                    // The number is optional: empty passes, but any length from 1 to 10 is
                    // rejected, so "138" fails while 11 or more characters pass; the length is
                    // untrimmed, so spaces count.
                    if (mobile.getText().length() > 0 && mobile.getText().length() < 11) {
                        Toast.makeText(FeedBackActivity.this, R.string.accont_error_tip, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The dialog is shown only after both checks pass, so a rejected entry never
                    // leaves it open; each callback dismisses it.
                    final KyLoadingBuilder dialog=new KyLoadingBuilder(FeedBackActivity.this);
                    dialog.setIcon(R.drawable.loading04);
                    dialog.setText("正在提交...");
                    dialog.setOutsideTouchable(false);
                    dialog.setBackTouchable(true);
                    dialog.show();

                    Map<String, String> param = new HashMap<String, String>();
                    param.put("token", CustomApplication.loginModel.getToken());
                    param.put("mobile", CommonUtils.formatString(mobile.getText().toString()));
                    // Content is sent untrimmed, while the number first goes through
                    // CommonUtils.formatString.
                    param.put("content",content.getText().toString());
                    HttpsUtils.feedDo(param, new HttpCallBack() {

                        @Override
                        public void onSuccess(String result) {
                            dialog.dismiss();

                            CommonModel model = GsonTools.getCommonModel(result);
                            if (model.getFlag().equals("1")) {
                                ToastUtil.show(FeedBackActivity.this,"提交成功");
                                finish();
                            } else {
                                CustomApplication.showTip(model, FeedBackActivity.this);
                            }
                        }

                        @Override
                        public void onError(String ex) {
                            dialog.dismiss();

                        }
                    });
                }


            }
        });
    }
    @Override
    public void onBackClick() {
        // Back hides the keyboard first so it is not left showing as the screen closes.
        hintKeyBoard();
        finish();
    }

    /**
     * Same keyboard helper as the edit screen: it acts only when some view has focus and a window
     * token.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    @Override
    public void onRightClick() {

    }
}
