/*
 * A headless Fragment that, once attached, builds and shows a title-less Dialog at the bottom of
 * the window with the soft keyboard open, holding a text field and a send button. show adds the
 * fragment by transaction, which leads to onAttach and so to the dialog. Any dismissal, through
 * dismiss or a touch outside, removes the fragment again. Send passes the current text to the
 * listener without closing the dialog.
 */
package com.welmevel.rightbe.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welmevel.rightbe.R;

/**
 * The comment input at the bottom of the screen: a text box with a hint and a send button that
 * hands the text to the SendBackListener. Shown and removed through the activity's fragments.
 */
public class KeyMapDailog extends Fragment {

    public interface SendBackListener {
        void sendBack(String inputText);
    }

    private final String hintText;
    private final SendBackListener sendBackListener;
    private Dialog dialog;

    /**
     * The no-argument constructor leaves no hint and no listener, so send then does nothing.
     */
    public KeyMapDailog() {
        this(null, null);
    }

    public KeyMapDailog(String hintText, SendBackListener sendBackListener) {
        this.hintText = hintText;
        this.sendBackListener = sendBackListener;
    }

    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets this run even after the activity has saved its state; the
        // transaction is then not kept if that state is restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Inflated with a null parent because the view goes into the Dialog, not into a fragment
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.common_key_map_dialog, null);
        final EditText input = (EditText) view.findViewById(R.id.key_map_input);
        Button send = (Button) view.findViewById(R.id.key_map_send);
        input.setHint(hintText);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the text as typed, untrimmed and possibly empty. The dialog stays open, so
                // the caller decides when to dismiss.
                if (sendBackListener != null) sendBackListener.sendBack(input.getText().toString());
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Ties the fragment's life to the dialog's, so a tap outside also removes the fragment.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                removeSelf();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to show when the window gets focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // removeSelf can run both here and from the dismiss listener. It only commits while
        // isAdded is true.
        removeSelf();
    }

    private void removeSelf() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
