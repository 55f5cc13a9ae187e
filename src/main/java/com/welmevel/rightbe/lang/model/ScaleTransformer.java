/*
 * Page transformer that lifts the centred card and lowers its neighbours by varying CardView
 * elevation up to 20dp, converted to pixels once in the constructor.
 */
package com.welmevel.rightbe.lang.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class ScaleTransformer implements ViewPager.PageTransformer {

    private float elevation;
    private Context context;

    public ScaleTransformer(Context context) {
        this.context = context;
        elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
    }

    @Override
    public void transformPage(View view, float pos) {
        // Pages more than one width away keep whatever elevation they last had.
        if (pos < -1 || pos > 1) {
            return;
        }

        // Elevation scales linearly with distance from centre: pos 0 gets the full 20dp, pos -0.5
        // or 0.5 half, and ±1 none. Every page root must be a CardView for this cast.
        if (pos < 0) {
            ((CardView) view).setCardElevation((1 + pos) * elevation);
        } else {
            ((CardView) view).setCardElevation((1 - pos) * elevation);
        }

    }
}
