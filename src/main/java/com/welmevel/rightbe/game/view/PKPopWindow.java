/*
 * Builds a popup that shows one player's card in a PK match. The constructor picks the left or
 * right layout by type and looks up its avatar, name, area, level and fee views into public
 * fields. It then makes that view the popup's content. Callers fill those fields and show the
 * popup themselves. Only one side's fields are set per instance; the other side's stay null.
 */
package com.welmevel.rightbe.game.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.welmevel.rightbe.R;

/**
 * description: PK双方信息卡片，type 0 为左边（自己），1 为右边（对手）
 */
public class PKPopWindow extends PopupWindow {

    /**
     * Left-side views, set only when type is 0.
     */
    public CircularProgressButton pk_pop_left_window_bg, pk_pop_left_window_circle;
    public ImageView pk_pop_left_window_header;
    public TextView pk_pop_left_window_nickname, pk_pop_left_window_area, pk_pop_left_window_level, pk_pop_left_window_fee;

    /**
     * Right-side views, set for any type other than 0, so a type of 2 also gets the right layout.
     */
    public CircularProgressButton pk_pop_right_window_bg, pk_pop_right_window_circle;
    public ImageView pk_pop_right_window_header;
    public TextView pk_pop_right_window_nickname, pk_pop_right_window_area, pk_pop_right_window_level, pk_pop_right_window_fee;

    public PKPopWindow(Activity context, int type) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView;
        if (type == 0) {
            // Inflated with no parent, so the root's own layout width and height are not applied;
            // the popup size set below decides instead.
            mMenuView = inflater.inflate(R.layout.pk_pop_left_window, null);
            pk_pop_left_window_bg = (CircularProgressButton) mMenuView.findViewById(R.id.pk_pop_left_window_bg);
            pk_pop_left_window_circle = (CircularProgressButton) mMenuView.findViewById(R.id.pk_pop_left_window_circle);
            pk_pop_left_window_header = (ImageView) mMenuView.findViewById(R.id.pk_pop_left_window_header);
            pk_pop_left_window_nickname = (TextView) mMenuView.findViewById(R.id.pk_pop_left_window_nickname);
            pk_pop_left_window_area = (TextView) mMenuView.findViewById(R.id.pk_pop_left_window_area);
            pk_pop_left_window_level = (TextView) mMenuView.findViewById(R.id.pk_pop_left_window_level);
            pk_pop_left_window_fee = (TextView) mMenuView.findViewById(R.id.pk_pop_left_window_fee);
        } else {
            mMenuView = inflater.inflate(R.layout.pk_pop_right_window, null);
            pk_pop_right_window_bg = (CircularProgressButton) mMenuView.findViewById(R.id.pk_pop_right_window_bg);
            pk_pop_right_window_circle = (CircularProgressButton) mMenuView.findViewById(R.id.pk_pop_right_window_circle);
            pk_pop_right_window_header = (ImageView) mMenuView.findViewById(R.id.pk_pop_right_window_header);
            pk_pop_right_window_nickname = (TextView) mMenuView.findViewById(R.id.pk_pop_right_window_nickname);
            pk_pop_right_window_area = (TextView) mMenuView.findViewById(R.id.pk_pop_right_window_area);
            pk_pop_right_window_level = (TextView) mMenuView.findViewById(R.id.pk_pop_right_window_level);
            pk_pop_right_window_fee = (TextView) mMenuView.findViewById(R.id.pk_pop_right_window_fee);
        }
        this.setContentView(mMenuView);
        // WRAP_CONTENT lets the popup take whatever size the card measures to.
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Gives the popup its own background drawable in place of the default one.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
