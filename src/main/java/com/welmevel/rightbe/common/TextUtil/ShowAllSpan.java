/*
 * Paints its text in the given colour with no underline and forwards clicks to an optional
 * listener. The TextView needs a movement method such as LinkMovementMethod for clicks to reach
 * the span.
 */
package com.welmevel.rightbe.common.TextUtil;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "全文" (show all) link at the end of a shortened text.
 */
public class ShowAllSpan extends ClickableSpan {

    public interface OnAllSpanClickListener {
        void onClick(View view);
    }

    private final OnAllSpanClickListener listener;
    private final int color;

    public ShowAllSpan(int color, OnAllSpanClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
