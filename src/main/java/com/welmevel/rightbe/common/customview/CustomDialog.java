/*
 * Builder collects the title, message and button texts with their listeners. create() inflates the
 * layout, fills it and wires both buttons through one bind helper. Nothing is shown until the
 * caller calls show on the returned dialog, and the public msgTextView lets callers change the
 * message after create.
 */
package com.welmevel.rightbe.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmevel.rightbe.R;

/**
 * A message dialog with a title and up to two buttons, built by CustomDialog.Builder.
 */
public class CustomDialog extends Dialog {

    /**
     * Set only by Builder.create(); stays null on a dialog constructed directly.
     */
    public TextView msgTextView;

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Calling again replaces the earlier text and listener.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView, as window features can't be requested once content
            // is added.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.common_custom_dialog, null);
            TextView titleView = (TextView) layout.findViewById(R.id.custom_dialog_title);
            dialog.msgTextView = (TextView) layout.findViewById(R.id.custom_dialog_message);
            Button positive = (Button) layout.findViewById(R.id.custom_dialog_positive);
            Button negative = (Button) layout.findViewById(R.id.custom_dialog_negative);

            titleView.setText(title);
            titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
            dialog.msgTextView.setText(message);
            // Both buttons share one path and differ only in the which code passed to the
            // listener.
            bind(dialog, positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bind(final CustomDialog dialog, Button button, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            // Only a null text hides the button; any set text shows it, even with no listener.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open unless the listener dismisses it;
                    // without one, a tap just closes it.
                    if (listener != null) {
                        // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can serve
                        // both buttons.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
