/*
 * Abstract base for view holders shown as dialogs, where subclasses assign the title, message and
 * button views and the base wires them up. setDialogData reads a DataWrapper keyed by "dialog.*"
 * strings into those views, the listener, the request code and a stored payload. Button clicks and
 * cancellation both funnel through dispatchButtonEvent, which hands the listener the request code,
 * this holder, an event code and the stored "dialog.data" payload. Subclasses must assign the
 * button fields before calling hookDialogButtonListeners.
 */
package com.pj.core.viewholders;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pj.core.BaseActivity;
import com.pj.core.datamodel.DataWrapper;
import com.pj.core.dialog.BaseDialog;
import com.pj.core.dialog.CacheableDialog;
import com.pj.core.dialog.DialogListener;
import com.pj.core.utilities.StringUtility;

/**
 * Base class for all view holders that are launched as dialog
 */
public abstract class DialogViewHolder extends ViewHolder implements CacheableDialog, DialogInterface.OnCancelListener, View.OnClickListener {
    /**
     * Per-dialog key-value store behind setObject and getObject; it is created in initialize, so
     * both depend on that having run first.
     */
    private DataWrapper dataWrapper;

    /**
     * Listener to dispatch callback to after button was clicked
     */
    private DialogListener listener;
    /**
     * The text view for the title of the dialog.
     */
    protected TextView titleTextView;
    /**
     * The text view for the message of the dialog.
     */
    protected TextView messageTextView;
    /**
     * The positive button of the dialog
     */
    protected Button positiveButton;
    /**
     * The negative button of the dialog
     */
    protected Button negativeButton;
    /**
     * The request code of the dialog to identify itself after callback is received
     */
    private int requestCode;

    public DialogViewHolder(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public DialogViewHolder(BaseActivity baseActivity, View inflateView) {
        super(baseActivity, inflateView);
    }

    @Override
    protected void initialize(BaseActivity baseActivity, View inflateView) {
        super.initialize(baseActivity, inflateView);
        // A fresh wrapper on each initialize drops any objects stored earlier.
        dataWrapper = new DataWrapper();
    }

    @Override
    public void setObject(String key, Object value) {
        dataWrapper.setObject(key, value);
    }

    @Override
    public Object getObject(String key) {
        return dataWrapper.getObject(key);
    }

    @Override
    public void dismiss() {
        this.dismissDialog();
    }

    @Override
    public void onClick(View view) {
        // 991023 = positive button event, 991020 = negative button event
        if (positiveButton != null && view.getId() == positiveButton.getId()) {
            // Buttons are matched by view id with the positive button checked first, so if both
            // buttons share an id the positive code is sent.
            dispatchButtonEvent(991023);
        } else if (negativeButton != null && view.getId() == negativeButton.getId()) {
            dispatchButtonEvent(991020);
        }
        // Dismissal follows every click routed here, including a view that is neither button, in
        // which case no event is dispatched.
        this.dismiss();
    }

    /**
     * Automatically adds and hooks the button listener to the {@link #negativeButton} and {@link #positiveButton}
     */
    protected void hookDialogButtonListeners() {
        // Null buttons are skipped, so a layout may provide only one button, but fields assigned
        // after this call get no listener.
        if (positiveButton != null) {
            positiveButton.setOnClickListener(this);
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // -1 signals that the dialog was cancelled
        dispatchButtonEvent(-1);
    }

    @Override
    public void show() {
        // When no dialog is returned, no outside-cancel listener is attached, so an outside tap
        // does not reach onCancel through this path.
        BaseDialog baseDialog = this.showInDialog();
        if (baseDialog != null) {
            baseDialog.setOutsideCancelListener(this);
        }
    }

    @Override
    public void cancel() {
        this.cancelDialog();
    }

    @Override
    public void setMessage(CharSequence message) {
        if (messageTextView != null) {
            messageTextView.setText(message);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    @Override
    public void setMessage(int resStringId) {
        if (messageTextView != null) {
            messageTextView.setText(resStringId);
        }
    }

    @Override
    public void setTitle(int resStringId) {
        if (titleTextView != null) {
            titleTextView.setText(resStringId);
        }
    }

    @Override
    public boolean isShowing() {
        // False whenever no dialog is attached to this holder.
        return attachedDialog != null && attachedDialog.isShowing();
    }

    @Override
    public void setDialogListener(DialogListener dialogListener) {
        this.listener = dialogListener;
    }

    @Override
    public void setDialogData(DataWrapper dialogData) {
        // Missing title or message keys pass whatever getString returns straight to the text
        // views.
        this.setTitle(dialogData.getString("dialog.title"));
        this.setMessage(dialogData.getString("dialog.message"));
        this.setObject("dialog.data", dialogData.getObject("dialog.data"));
        // A value stored under "dialog.listener" that is not a DialogListener makes this cast
        // throw ClassCastException; a null value leaves events undelivered.
        this.setDialogListener((DialogListener) dialogData.getObject("dialog.listener"));
        this.setRequestCode(dialogData.getInt("dialog.request"));
        // Button labels change only for non-empty strings, so the layout's own text stays
        // otherwise.
        if (positiveButton != null && !StringUtility.isEmpty(dialogData.getString("dialog.positive"))) {
            positiveButton.setText(dialogData.getString("dialog.positive"));
        }
        if (negativeButton != null && !StringUtility.isEmpty(dialogData.getString("dialog.negative"))) {
            negativeButton.setText(dialogData.getString("dialog.negative"));
        }
    }

    @Override
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public int getRequestCode() {
        return this.requestCode;
    }

    protected void dispatchButtonEvent(int button) {
        if (this.listener != null) {
            // The payload is whatever setDialogData stored under "dialog.data", which may be null.
            this.listener.onDialogClose(this.requestCode, DialogViewHolder.this, button, DialogViewHolder.this.getObject("dialog.data"));
        }
    }
}
