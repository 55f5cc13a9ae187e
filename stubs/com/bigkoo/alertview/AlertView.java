// Stand-in for AlertView: a platform AlertDialog with the destructive and other buttons as a list and a cancel button.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style {
        ActionSheet
    }

    public static final int CANCELPOSITION = -1;

    private final AlertDialog mDialog;

    /**
     * style is ignored here; the real AlertView lays itself out as an action sheet or as an alert
     * by it.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context,
            Style style, final OnItemClickListener onItemClickListener) {
        List<String> items = new ArrayList<>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        if (msg != null && items.isEmpty()) {
            builder.setMessage(msg);
        }
        builder.setItems(items.toArray(new String[0]), (dialog, which) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, which);
            }
        });
        if (cancel != null) {
            builder.setNegativeButton(cancel, (dialog, which) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, CANCELPOSITION);
                }
            });
        }
        mDialog = builder.create();
    }

    public void show() {
        mDialog.show();
    }
}
