/*
 * Builds a title-less Dialog from a loading layout when constructed. Setters change the icon, the
 * text and how the dialog may be cancelled. show starts an endless spin on the icon and opens the
 * dialog, and dismiss stops the spin and closes it.
 */
package com.welmevel.rightbe.common.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmevel.rightbe.R;

/**
 * A loading dialog: a turning icon and a line of text.
 */
public class KyLoadingBuilder {
    private final Dialog dialog;
    private final ImageView iconView;
    private final TextView textView;

    public KyLoadingBuilder(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_loading, null);
        iconView = (ImageView) view.findViewById(R.id.loading_icon);
        textView = (TextView) view.findViewById(R.id.loading_text);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
        // Null or empty text hides the text view, so only the icon shows.
        textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setOutsideTouchable(boolean touchable) {
        // true lets a tap outside the dialog close it.
        dialog.setCanceledOnTouchOutside(touchable);
    }

    public void setBackTouchable(boolean touchable) {
        // false keeps Back from cancelling the dialog. A non-cancelable Dialog also ignores
        // outside taps, whatever setOutsideTouchable set.
        dialog.setCancelable(touchable);
    }

    public void show() {
        // Rotates about the icon's centre (0.5 of its own size on each axis), one turn per 1000ms
        // at constant speed, repeating until dismiss clears it. Each show builds a fresh animation
        // that starts from 0 degrees.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        iconView.startAnimation(rotate);
        dialog.show();
    }

    public void dismiss() {
        iconView.clearAnimation();
        dialog.dismiss();
    }
}
