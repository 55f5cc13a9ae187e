/*
 * Moves a view by rewriting only its left and top margins, keeping the right and bottom ones.
 */
package com.welmevel.rightbe.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * Places a view at (x, y) within its parent through its left and top margins.
 */
public class WidgetController {

    public static void setLayout(View view, int x, int y) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams margin = params instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) params : new ViewGroup.MarginLayoutParams(params);
        margin.setMargins(x, y, margin.rightMargin, margin.bottomMargin);
        // Setting the params again triggers a new layout; editing the margins in place would not.
        view.setLayoutParams(margin);
    }
}
