/*
 * Wraps a title-less Dialog, full width at the bottom of the window, that holds five share entries
 * and a cancel entry. builder must run first: it inflates the layout, fills the public TextView
 * fields and creates the dialog. The fields, setCancelable, setCanceledOnTouchOutside and show all
 * depend on that. Callers attach click listeners to the public fields; this class only wires
 * cancel.
 */
package com.welmevel.rightbe.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welmevel.rightbe.R;

/**
 * The share sheet: WeChat moments and friends, QQ, QQ zone and Weibo; the caller sets what each
 * entry does. Cancel closes it.
 */
public class ShareDialog {
    private final Context context;
    /**
     * Null until builder runs.
     */
    public Dialog dialog;
    public TextView friend_share;
    public TextView wx_share;
    public TextView qq_share;
    public TextView zone_share;
    public TextView wb_share;

    public ShareDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns this for chaining, as in new ShareDialog(ctx).builder().setCancelable(true).show().
     * A second call replaces both the view and the dialog.
     */
    public ShareDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.common_share_dialog, null);
        friend_share = (TextView) view.findViewById(R.id.friend_share);
        wx_share = (TextView) view.findViewById(R.id.wx_share);
        qq_share = (TextView) view.findViewById(R.id.qq_share);
        zone_share = (TextView) view.findViewById(R.id.zone_share);
        wb_share = (TextView) view.findViewById(R.id.wb_share);
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is read at click time, after the assignment below has run.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ShareDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ShareDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
