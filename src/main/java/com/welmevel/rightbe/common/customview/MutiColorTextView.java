/*
 * A TextView subclass with no behaviour of its own; both constructors pass straight to TextView,
 * so it works from layouts or from code.
 */
package com.welmevel.rightbe.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a message in the message list; callers use it as a plain TextView.
 */
public class MutiColorTextView extends TextView {

    public MutiColorTextView(Context context) {
        super(context);
    }

    public MutiColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
