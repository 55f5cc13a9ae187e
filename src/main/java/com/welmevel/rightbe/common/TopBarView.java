/*
 * Inflates its fixed layout into itself and keeps the four child views. Clicks on back and the
 * right image go to whatever listener is set when they happen, so setting it after construction
 * works. Screens change the title, right image and right text through the getters, as
 * RegionSelectActivity does to hide the image.
 */
package com.welmevel.rightbe.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevel.rightbe.R;

/**
 * Title bar of a screen: a back button, a title, a right image and a right text. Back and the right
 * image report to the onTitleBarClickListener. A layout gives the title of a screen whose code sets
 * none as the bar's android:text.
 */
public class TopBarView extends RelativeLayout {

    public interface onTitleBarClickListener {
        void onBackClick();

        void onRightClick();
    }

    private TextView backView;
    private TextView titleView;
    private ImageView rightView;
    private TextView rightTextView;
    private onTitleBarClickListener listener;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true places the layout's views under this RelativeLayout, so the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.common_top_bar, this, true);
        backView = (TextView) findViewById(R.id.topbar_back);
        titleView = (TextView) findViewById(R.id.topbar_title);
        rightView = (ImageView) findViewById(R.id.topbar_right_img);
        rightTextView = (TextView) findViewById(R.id.topbar_right_text);
        // With no attrs or no android:text value, getText gives null and the title starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBarView);
        titleView.setText(a.getText(R.styleable.TopBarView_android_text));
        // recycle must follow reading the values; the array can't be used afterwards.
        a.recycle();
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the bar work without a listener; taps then do nothing.
                if (listener != null) listener.onBackClick();
            }
        });
        // Only the image gets a handler here; the right text reacts only to a listener a caller
        // sets through its getter.
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRightClick();
            }
        });
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setClickListener(onTitleBarClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getRightView() {
        return rightView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
