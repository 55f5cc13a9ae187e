package com.pj.core.dialog;

/**
 * Told when a dialog closes.
 */
public interface DialogListener {
    /**
     * @param requestCode the code the dialog was given, to tell apart several dialogs
     * @param dialog the dialog that closed
     * @param button 991023 positive button, 991020 negative button, -1 cancelled
     * @param data the dialog's "dialog.data" object
     */
    void onDialogClose(int requestCode, CacheableDialog dialog, int button, Object data);
}
