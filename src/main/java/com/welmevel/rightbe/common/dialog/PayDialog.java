/*
 * A title-less Dialog with one input and an OK button. On OK it trims the text and ignores empty
 * input; otherwise it closes and hands the text to the owning activity through NetEvevt, when the
 * activity implements it.
 */
package com.welmevel.rightbe.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.welmevel.rightbe.R;

/**
 * Asks for the code of a special game; the code goes to the activity if it is a NetEvevt.
 */
public class PayDialog extends Dialog {

    public interface NetEvevt {
        void onTextFinish(String text);
    }

    public PayDialog(final Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.common_pay_dialog, null);
        final EditText input = (EditText) view.findViewById(R.id.pay_dialog_input);
        Button ok = (Button) view.findViewById(R.id.pay_dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Whitespace-only input trims to empty, so the dialog stays open and nothing is
                // reported.
                if (text.length() == 0) return;
                // Dismissed before the callback, so the activity's handler runs with the dialog
                // already closed. If the activity is not a NetEvevt, the text goes nowhere.
                dismiss();
                if (activity instanceof NetEvevt) {
                    ((NetEvevt) activity).onTextFinish(text);
                }
            }
        });
        setContentView(view);
    }
}
