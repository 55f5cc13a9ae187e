/*
 * Extends FlowLayout so tags named in a selection list start with a different text colour, and a
 * tap hands the listener the tag's view rather than its text. The parent's createTag builds each
 * tag and routes its click into the overridden onTagClick.
 */
package com.welmevel.rightbe.common.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * A FlowLayout of choosable tags: the chosen ones show in the highlight colour, and a tap reports
 * the tag's view so the caller can toggle it.
 */
public class CustomFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        void TagClick(View v);
    }

    private OnTagClickListener onTagClickListener;

    public CustomFlowLayout(Context context) {
        super(context);
    }

    public CustomFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /** The tags; those named in selected are shown as chosen. */
    public void setData(String[] data, List<String> selected) {
        for (String text : data) {
            // Uses the same 16dp corner radius as FlowLayout.setData. The loop only appends, so a
            // second call adds the tags again unless cleanTag runs first.
            TextView tag = createTag(text, dp(16));
            // A null selected list means none are chosen, and matching is by exact string
            // equality.
            if (selected != null && selected.contains(text)) {
                tag.setTextColor(Color.parseColor("#FF3F51B5"));
            }
            addView(tag);
        }
    }

    @Override
    protected void onTagClick(View tag, String text) {
        if (onTagClickListener != null) onTagClickListener.TagClick(tag);
    }
}
