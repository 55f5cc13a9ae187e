/*
 * Lets the user ask the server for a new text modelled on a quote. The quote passed in is shown,
 * and the button posts it with the user's token and the quote id; the answer replaces the result
 * text. generate is started only by the button. The button stays disabled from the moment a
 * request is sent until either callback runs, so at most one request is in flight. Without a
 * "model" extra the screen still works, with an empty source text and an empty id.
 */
package com.welmevel.rightbe.letter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.HashMap;

/**
 * AI生成同款文案：shows the quote passed as "model"; the generate button sends it to the server
 * (miniapp/langappid/aichat.do, an assumed path) and shows the text that comes back as data.
 */
public class AIChatActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private TextView ai_chat_source;
    private TextView ai_chat_result;
    private Button ai_chat_generate;
    private LangInfoModel langInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_chat);
        langInfoModel = (LangInfoModel) getIntent().getSerializableExtra("model");
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.setTitle("AI生成同款文案");
        // The right button is hidden, which is why onRightClick has nothing to do.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        ai_chat_source = (TextView) findViewById(R.id.ai_chat_source);
        if (langInfoModel != null) {
            ai_chat_source.setText(langInfoModel.getTitle());
        }
        ai_chat_result = (TextView) findViewById(R.id.ai_chat_result);
        ai_chat_generate = (Button) findViewById(R.id.ai_chat_generate);
        ai_chat_generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generate();
            }
        });
    }

    private void generate() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("id", langInfoModel == null ? "" : langInfoModel.getLangid());
        // The content is read back from the source view rather than the model, so it is whatever
        // that view holds when the button is pressed.
        map.put("content", ai_chat_source.getText().toString());
        // Disabled before the call and re-enabled first thing in both callbacks, so a second tap
        // while waiting has no effect.
        ai_chat_generate.setEnabled(false);
        HttpsUtils.miniAppDo(map, "miniapp/langappid/aichat.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                ai_chat_generate.setEnabled(true);
                CommonModel model = GsonTools.getCommonModel(result);
                // Only flag "1" with non-null data counts as success; data is shown through
                // String.valueOf, so a non-string value appears in its string form.
                if (model != null && "1".equals(model.getFlag()) && model.getData() != null) {
                    ai_chat_result.setText(String.valueOf(model.getData()));
                } else {
                    // On failure the server's msg is shown when there is one, otherwise a generic
                    // retry message.
                    ToastUtil.show(AIChatActivity.this, model == null || model.getMsg() == null
                            ? "生成失败，请稍后再试" : model.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                ai_chat_generate.setEnabled(true);
                // Network errors get their own message, kept apart from a failure reported by the
                // server.
                ToastUtil.show(AIChatActivity.this, "亲，请检查网络连接是否正常");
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
}
