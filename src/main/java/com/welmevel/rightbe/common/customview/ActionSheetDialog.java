/*
 * Builds a Dialog around an inflated sheet layout and adds items one by one to its items
 * container. Calls must go builder() first, then the setters and addSheetItem, then show(),
 * because every later method uses the views and dialog that builder() creates. Each item closes
 * the sheet after telling its listener its number.
 */
package com.welmevel.rightbe.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevel.rightbe.R;

/**
 * A sheet of choices rising from the bottom, with a cancel button. Items are numbered from 1 in
 * the order they were added; cancel closes the sheet.
 */
public class ActionSheetDialog {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private LinearLayout itemsLayout;
    /**
     * The last number handed out; pre-incremented, so the first item gets 1.
     */
    private int count = 0;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.common_action_sheet, null);
        titleView = (TextView) view.findViewById(R.id.action_sheet_title);
        itemsLayout = (LinearLayout) view.findViewById(R.id.action_sheet_items);
        // Cancel only dismisses; no item listener is told.
        view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height keeps the sheet along the screen's
            // bottom edge.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        titleView.setText(title);
        // A null or empty title hides the view, so no blank strip shows above the items.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** color: the item's text colour, or null for the default blue. */
    public ActionSheetDialog addSheetItem(String text, Integer color, final OnSheetItemClickListener listener) {
        // Kept in a final local so each click reports its own number, not the count at click time.
        final int which = ++count;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(17);
        item.setGravity(Gravity.CENTER);
        // color is boxed, so the null check must come before unboxing or it would throw.
        item.setTextColor(color == null ? Color.parseColor("#FF037BFF") : color);
        item.setBackgroundColor(Color.WHITE);
        // 48dp converted by hand: density 3 gives 144px.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Leaves a 1px gap above each item, where the container behind shows.
        params.topMargin = 1;
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(which);
                // The listener runs before the dismiss; with a null listener the tap just closes
                // the sheet.
                dialog.dismiss();
            }
        });
        // Items stack in the order added. A second builder() call makes a new layout and drops
        // earlier items.
        itemsLayout.addView(item, params);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
