package com.welmevel.rightbe.letter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;

/**
 * AI生成同款文案：shows the quote passed as "model". The AI service is not part of this build, so
 * asking for a new text only says so.
 */
public class AIChatActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private TextView ai_chat_source;
    private Button ai_chat_generate;
    private LangInfoModel langInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_chat);
        langInfoModel = (LangInfoModel) getIntent().getSerializableExtra("model");
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.setTitle("AI生成同款文案");
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        ai_chat_source = (TextView) findViewById(R.id.ai_chat_source);
        if (langInfoModel != null) {
            ai_chat_source.setText(langInfoModel.getTitle());
        }
        ai_chat_generate = (Button) findViewById(R.id.ai_chat_generate);
        ai_chat_generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(AIChatActivity.this, "AI服务暂不可用");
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
