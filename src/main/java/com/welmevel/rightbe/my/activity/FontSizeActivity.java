/*
 * Lets the user pick a font scale with a slider, previews it, and saves it with an app restart.
 * Slider progress maps linearly to a scale (progress 50 gives 1.0), and each change resizes the
 * two preview texts and writes the scale into the live Resources configuration. The reset label
 * does the same for progress 50. Saving stores the scale through CustomApplication and relaunches
 * the app. Both the top-bar back action and the system back key open a dialog that either saves or
 * leaves without saving.
 */
package com.welmevel.rightbe.my.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;

public class FontSizeActivity extends AppBaseActivity implements
        TopBarView.onTitleBarClickListener {
    private TopBarView topbar;
    private SeekBar seekBar;
    private TextView fonttext;
    private TextView format;
    /**
     * Current slider position; 50 means normal size, and every font scale here is derived from it.
     */
    private int saveValue=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);
        RelativeLayout fontsize= (RelativeLayout) findViewById(R.id.fontsize);
        fontsize.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        //恢复原样
        format= (TextView) findViewById(R.id.format);
        // The listener only runs after onCreate returns, so seekBar and fonttext are assigned by
        // the time it reads them.
        format.setClickable(true);
        format.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveValue=50;
                //恢复原样
                seekBar.setProgress(saveValue);
                // Same formula as the slider handler: each step away from 50 changes the scale by
                // 0.006, so progress 50 gives exactly 1.0.
                float scale=(float)(1+(saveValue-50)*0.3/50);
                // Round-trips 16 sp through pixels and back to get the base preview size, which is
                // then multiplied by the scale.
                float fontsize = DisplayUtils.px2sp(FontSizeActivity.this,DisplayUtils.sp2px(FontSizeActivity.this,16));
                fonttext.setTextSize(fontsize*scale);
                format.setTextSize(fontsize*scale);
                Resources res=getResources();
                if(res!=null)
                {
                    // The configuration is only rewritten when its fontScale is not already 1.
                    if(res.getConfiguration().fontScale!=1)
                    {
                        Configuration config=res.getConfiguration();
                        config.fontScale=1;  //1是正常字体
                        res.updateConfiguration(config,res.getDisplayMetrics());
                    }
                }
            }
        });
        fonttext= (TextView) findViewById(R.id.fonttext);
        fonttext.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        seekBar =(SeekBar) findViewById(R.id.seekBar);
        Log.e("TAG","字体大小="+CustomApplication.getFontScale());
        // Inverse of the progress formula: a stored scale of 1.15 gives (0.15 / 0.3) * 50 + 50 =
        // 75, rounded to the nearest step (a stored float such as 1.3 is a hair under its value).
        saveValue=(int)Math.round(((CustomApplication.getFontScale()-1)/0.3)*50)+50;
        seekBar.setProgress(saveValue);
        //滑动调整字体
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                saveValue=progress;
                // For example, progress 75 gives 1 + 25 × 0.3 / 50 = 1.15, and progress 25 gives
                // 0.85.
                float scale=(float)(1+(saveValue-50)*0.3/50);
                float fontsize = DisplayUtils.px2sp(FontSizeActivity.this,DisplayUtils.sp2px(FontSizeActivity.this,16));
                fonttext.setTextSize(fontsize*scale);
                format.setTextSize(fontsize*scale);
                Resources res=getResources();
                if(res!=null)
                {
                    // Skips updateConfiguration when the configuration already holds this scale,
                    // so repeated events at the same position do no work.
                    if(res.getConfiguration().fontScale!=scale)
                    {
                        Configuration config=res.getConfiguration();
                        config.fontScale=(float)(1+(saveValue-50)*0.3/50);  //1是正常字体
                        res.updateConfiguration(config,res.getDisplayMetrics());
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //设置TOPBAR
        topbar = (TopBarView) findViewById(R.id.topbar);
        // The right icon is hidden, and the right text view serves as the save button through its
        // own listener, which is why onRightClick is left empty.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("保存");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext,DisplayUtils.sp2px(CustomApplication.mContext,16)));
        topbar.getRightTextView().setTextColor(Color.parseColor("#ffffff"));
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              saveFont();
            }
        });
    }

    @Override
    public void onRightClick() {

    }

    /**
     * 重启应用程序
     */
    private void restartApplication() {
        // Sends the package's launch intent with CLEAR_TOP and CLEAR_TASK, which starts the app's
        // entry activity in a fresh task that replaces the current activity stack.
        final Intent intent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    @Override
    public void onBackClick() {
        showTip();
    }

    /**
     * Does not call super, so the back key never closes the screen directly; leaving goes through
     * the dialog in showTip.
     */
    @Override
    public void onBackPressed()
    {
        Log.e("TAG","按下返回键了");
        showTip();
    }

    private void saveFont()
    {
       // Recomputes the scale from saveValue with the progress formula. The app restarts only if
       // the store reports success; otherwise a toast appears and the screen stays open.
       boolean isSave= CustomApplication.saveFontScale((float)(1+(saveValue-50)*0.3/50));
       if(isSave)
       {//重启应用程序
           restartApplication();
       }else
       {
          ToastUtil.show(FontSizeActivity.this,"保存失败，请重新开启应用试试");
       }
    }

    /**
     * Save dismisses the dialog and runs saveFont. Cancel dismisses it and finishes without
     * storing anything.
     */
    private void showTip()
    {
        CustomDialog.Builder builder = new CustomDialog.Builder(FontSizeActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否要保存当前设置的字体大小？");
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveFont();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
}
