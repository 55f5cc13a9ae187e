/*
 * Lets the user edit one profile text, the nickname or the signature, chosen by the int "type"
 * extra, and saves it to the server. The caller's "name" extra, the current value, becomes only
 * the hint, so the field starts empty and Save sends only what is typed. The Watcher recolors the
 * Save text as the field goes between blank and non-blank, and the Save click runs the same
 * trimmed check before changeUserInfo. A successful save updates CustomApplication.loginModel,
 * writes it through LogindbService and returns RESULT_OK before finishing.
 */
package com.welmevel.rightbe.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.dbservice.LogindbService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑昵称或个性签名ACTIVITY
 */
public class EditActivity extends AppBaseActivity implements
        TopBarView.onTitleBarClickListener {

    private TopBarView topbar;
    /**
     * The caller passes one of these as the "type" extra: it picks the title, the hint and the
     * field that a save sends.
     */
    public static final int NICKNAME_REQUSET = 1004;
    /**
     * Any other value, including the default 0 when the extra is missing, leaves the title unset,
     * shows the raw name as the hint and sends only the token on save.
     */
    public static final int SIGN_REQUEST = 1005;
    private EditText editText;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        String name = getIntent().getStringExtra("name");
        setContentView(R.layout.activity_edit);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("保存");
        // The value passed is 16 converted to px and back, and the one-argument setTextSize reads
        // it as sp.
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 16)));
        // Save starts in the light color because the field starts empty; the Watcher switches it
        // to mainColor once text is typed.
        topbar.getRightTextView().setTextColor(getResources().getColor(R.color.defaultLightColor));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every tap, even when the field is blank and nothing is
                // sent.
                hintKeyBoard();
                // Whitespace-only input is ignored without a message; the check trims, but
                // changeUserInfo sends the untrimmed text, so " ab " is sent with its spaces.
                if (editText.getText().toString().trim().length() > 0) {
                    changeUserInfo();
                }
            }
        });
        if (type == NICKNAME_REQUSET) {
            topbar.getTitleView().setText("设置昵称");
            // An empty or missing current value falls back to a prompt, which then serves as the
            // hint.
            name = (CommonUtils.isEmpty(name) ? "请输入昵称" : name);
        } else if (type == SIGN_REQUEST) {
            topbar.getTitleView().setText("个性签名");
            name = (CommonUtils.isEmpty(name) ? "请输入个性签名" : name);
        }
        editText = (EditText) findViewById(R.id.edit_text);
        editText.setHint(name);
        editText.addTextChangedListener(new Watcher(editText));
        LinearLayout layout = (LinearLayout) findViewById(R.id.edit_layout);
        layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.edit_main);
        relativeLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        editText.setHintTextColor(AppThemeUtils.getInstance().getLightTextColor());
        editText.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
    }

    @Override
    public void onBackClick() {
        hintKeyBoard();
        finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * Hides the soft keyboard from whichever view has focus; it does nothing if no view is focused
     * or that view has no window token.
     */
    public void hintKeyBoard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            // 拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                // 表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Keeps the Save text color in step with the field, using the same trimmed non-blank test as
     * the Save click.
     */
    public class Watcher implements TextWatcher {

        private EditText EditID;

        public Watcher(EditText EditID) {
            this.EditID = EditID;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editText.getText().toString().trim().length() > 0) {
                topbar.getRightTextView().setTextColor(EditActivity.this.getResources().getColor(R.color.mainColor));
            } else {
                topbar.getRightTextView().setTextColor(EditActivity.this.getResources().getColor(R.color.defaultLightColor));
            }
        }

    }

    /**
     * Sends the token plus the one field named by type; only a flag of "1" in the parsed
     * CommonModel counts as success, and any other flag goes to CustomApplication.showTip while
     * the screen stays open.
     */
    private void changeUserInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", CustomApplication.loginModel.getToken());
        if (type == NICKNAME_REQUSET) {
            map.put("nickname", editText.getText().toString());
        } else if (type == SIGN_REQUEST) {
            map.put("signature", editText.getText().toString());
        }
        // the login token is kept out of the log
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("token");
        Log.e("TAG", "请求参数：" + logMap.toString() + "\n");
        HttpsUtils.changeuserinfoDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "请求结果：" + result + "\n");
                CommonModel model = GsonTools.getCommonModel(result);
                if (model.getFlag().equals("1")) {
                    // The local model takes the text read from the field again at response time,
                    // then is written through LogindbService; RESULT_OK tells the caller the value
                    // changed.
                    if (type == NICKNAME_REQUSET) {
                        CustomApplication.loginModel.setNickname(editText.getText().toString());
                    } else if (type == SIGN_REQUEST) {
                        CustomApplication.loginModel.setSignature(editText.getText().toString());
                    }
                    LogindbService.saveOrUpdateLogindbMode(CustomApplication.loginModel);
                    EditActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    CustomApplication.showTip(model, EditActivity.this);
                }
            }

            @Override
            public void onError(String ex) {
            }
        });
    }
}
