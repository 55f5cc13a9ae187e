/*
 * Builds a full-width bottom popup from a layout with three option buttons and a cancel button.
 * The buttons are filled in order from the items list, and those without an item are hidden. One
 * shared click listener serves every shown button, so it has to tell them apart by view id.
 */
package com.welmevel.rightbe.common.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.welmevel.rightbe.R;

import java.util.List;

/**
 * A choice menu at the bottom of the screen: up to three buttons (first_button, second_button,
 * third_button) named by items, reported to the given click listener, and a cancel button.
 */
public class PublishSelectPicPopupWindow extends PopupWindow {

    public PublishSelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, List<String> items) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.common_select_popup, null);
        int[] ids = {R.id.first_button, R.id.second_button, R.id.third_button};
        for (int i = 0; i < ids.length; i++) {
            Button button = (Button) view.findViewById(ids[i]);
            // A null list hides all three buttons, and items beyond the third are ignored. With
            // two items, the first and second buttons show and the third is hidden.
            if (items != null && i < items.size()) {
                button.setText(items.get(i));
                button.setOnClickListener(itemsOnClick);
            } else {
                button.setVisibility(View.GONE);
            }
        }
        view.findViewById(R.id.select_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus a non-null background lets Back or a touch outside close the window. The
        // transparent drawable leaves the layout's own look.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
