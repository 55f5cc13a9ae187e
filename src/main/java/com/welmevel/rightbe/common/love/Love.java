/*
 * A RelativeLayout that, on each addLoveView call, adds a heart ImageView centred on the given
 * point, animates it, and removes it when the animation ends. Several hearts can be in flight at
 * once.
 */
package com.welmevel.rightbe.common.love;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welmevel.rightbe.R;

/**
 * A layout that shows a heart where a like was given: it grows, rises and fades out.
 */
public class Love extends RelativeLayout {
    private static final int SIZE_DP = 80;

    public Love(Context context) {
        super(context);
    }

    public Love(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a heart centred on (x, y), in px within this layout. */
    public void addLoveView(float x, float y) {
        // SIZE_DP converted to px and truncated; at density 3 a heart is 240px square.
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.common_love_heart);
        LayoutParams params = new LayoutParams(size, size);
        // The margins put the heart's centre on (x, y); near the top or left edge they go
        // negative.
        params.leftMargin = (int) x - size / 2;
        params.topMargin = (int) y - size / 2;
        addView(heart, params);

        AnimatorSet set = new AnimatorSet();
        // Over 800ms the heart grows from 0.6 to 1.2 scale, rises by its own size and fades from
        // opaque to invisible, all at once.
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "scaleX", 0.6f, 1.2f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.6f, 1.2f),
                ObjectAnimator.ofFloat(heart, "translationY", 0, -size),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(800);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each heart when its animation ends keeps finished hearts from piling up
                // as children.
                removeView(heart);
            }
        });
        set.start();
    }
}
