/*
 * Shows the full text first and, after layout, swaps in a cut copy whose tail is the link span.
 * myText keeps the uncut text, so every shorten cuts from the original, never from an earlier cut.
 */
package com.welmevel.rightbe.common.TextUtil;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text of at most maxShowLines lines: a longer one is cut and ends in "...全文", a link that
 * calls the OnAllSpanClickListener.
 */
public class ShowAllTextView extends TextView {
    private static final String MORE = "...全文";

    /**
     * With the default, shorten never cuts; maxShowLines must be at least 1 when set.
     */
    private int maxShowLines = Integer.MAX_VALUE;
    private CharSequence myText = "";
    private ShowAllSpan.OnAllSpanClickListener onAllSpanClickListener;

    public ShowAllTextView(Context context) {
        super(context);
    }

    public ShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxShowLines(int maxShowLines) {
        this.maxShowLines = maxShowLines;
    }

    public void setOnAllSpanClickListener(ShowAllSpan.OnAllSpanClickListener listener) {
        this.onAllSpanClickListener = listener;
    }

    public void setMyText(CharSequence text) {
        myText = text == null ? "" : text;
        setText(myText);
        // Deferred with post because getLayout stays null until the view has laid out the new
        // text.
        post(new Runnable() {
            @Override
            public void run() {
                shorten();
            }
        });
    }

    private void shorten() {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() <= maxShowLines) return;
        // Ends the kept text early enough for the suffix to fit on the last allowed line: that
        // line ending at 120 keeps 120 − 5 = 115 characters. max guards very short texts.
        int end = Math.max(0, layout.getLineEnd(maxShowLines - 1) - MORE.length());
        SpannableStringBuilder builder = new SpannableStringBuilder(myText.subSequence(0, end));
        int start = builder.length();
        builder.append(MORE);
        builder.setSpan(new ShowAllSpan(Color.parseColor("#FF4A90E2"), onAllSpanClickListener),
                start + 3, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a movement method, taps would not reach the span's onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
    }
}
