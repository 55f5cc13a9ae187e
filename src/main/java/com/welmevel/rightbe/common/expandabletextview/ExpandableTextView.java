/*
 * A vertical LinearLayout holding a content TextView with a toggle TextView beneath it. setText
 * shows the full text, then after layout checks the line count. Above MAX_COLLAPSED_LINES it shows
 * the toggle and clips the text to that many lines. The toggle flips mCollapsed and reapplies the
 * limit and label. A GestureDetector on the content tells single taps, double taps and long
 * presses apart and reports each with mPosition, the index last given with the text.
 */
package com.welmevel.rightbe.common.expandabletextview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows at most MAX_COLLAPSED_LINES lines, with a "全文"/"收起" toggle below when it is
 * longer. Taps, double taps and long presses on the text report the position given with setText.
 */
public class ExpandableTextView extends LinearLayout {
    private static final int MAX_COLLAPSED_LINES = 8;

    /**
     * Every method has an empty default, so a listener overrides only the ones it needs.
     */
    public interface OnExpandStateChangeListener {
        default void onExpandStateChanged(TextView textView, boolean isExpanded) {
        }

        default void onClickContentText(int position) {
        }

        default void onLongPressContentText(int position) {
        }

        default void onDoubleContentText(int position) {
        }
    }

    public TextView mTvContent;
    private TextView mButton;
    /**
     * true means the text is clipped; every setText resets it.
     */
    private boolean mCollapsed = true;
    private int mPosition;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTvContent = new TextView(context);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvContent.setTextColor(Color.parseColor("#FF333333"));
        mTvContent.setLineSpacing(0, 1.2f);
        addView(mTvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mButton = new TextView(context);
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mButton.setTextColor(Color.parseColor("#FF4A90E2"));
        // The padding is in raw px, not dp.
        mButton.setPadding(0, 8, 0, 8);
        mButton.setVisibility(GONE);
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollapsed = !mCollapsed;
                applyState();
                if (mListener != null) mListener.onExpandStateChanged(mTvContent, !mCollapsed);
            }
        });
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes the detector keep receiving the gesture;
                // without it, taps and long presses would not be detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) mListener.onClickContentText(mPosition);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) mListener.onDoubleContentText(mPosition);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) mListener.onLongPressContentText(mPosition);
            }
        });
        mTvContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns the detector's result, so the content view consumes the touches the
                // detector handles.
                return detector.onTouchEvent(event);
            }
        });
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public void setText(CharSequence text) {
        // Keeps the position from the previous call.
        setText(text, mPosition);
    }

    /** Shows text collapsed; position is what the listener's callbacks report. */
    public void setText(CharSequence text, int position) {
        mPosition = position;
        mCollapsed = true;
        // Lifts any earlier limit so getLineCount measures the whole text.
        mTvContent.setMaxLines(Integer.MAX_VALUE);
        mTvContent.setText(text);
        mButton.setVisibility(GONE);
        // post runs after the new text has been laid out; before layout, getLineCount reads 0.
        mTvContent.post(new Runnable() {
            @Override
            public void run() {
                // Text of 12 lines shows the toggle and clips to 8 lines under the label 全文. Text
                // of 8 lines or fewer leaves the toggle hidden and the text whole.
                if (mTvContent.getLineCount() > MAX_COLLAPSED_LINES) {
                    mButton.setVisibility(VISIBLE);
                    applyState();
                }
            }
        });
    }

    private void applyState() {
        // Keeps the limit and the label in step. It is used both by the toggle and after setText.
        mTvContent.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        mButton.setText(mCollapsed ? "全文" : "收起");
    }
}
