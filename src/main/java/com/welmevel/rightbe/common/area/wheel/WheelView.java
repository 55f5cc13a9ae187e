/*
 * A bare View with only the code constructor, so instances are made in code; inflating from a
 * layout needs a (Context, AttributeSet) one.
 */
package com.welmevel.rightbe.common.area.wheel;

import android.content.Context;
import android.view.View;

/**
 * The wheel (picker) view whose listeners this package holds. No screen of the app shows one, so
 * it has no members beyond a View's.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }
}
