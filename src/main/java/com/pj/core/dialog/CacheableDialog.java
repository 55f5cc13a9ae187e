/*
 * Lets callers drive any dialog through one type: show, hide or cancel it, set its texts, or pass
 * everything at once through setDialogData, with the close result reaching the DialogListener
 * tagged by the request code.
 */
package com.pj.core.dialog;

import com.pj.core.datamodel.Cacheable;
import com.pj.core.datamodel.DataWrapper;

/**
 * A dialog that keeps values under keys and reports its closing to a DialogListener.
 * setDialogData reads the keys "dialog.title", "dialog.message", "dialog.data",
 * "dialog.listener", "dialog.request", "dialog.positive" and "dialog.negative".
 */
public interface CacheableDialog extends Cacheable {
    void show();

    void dismiss();

    void cancel();

    boolean isShowing();

    void setTitle(CharSequence title);

    void setTitle(int resStringId);

    void setMessage(CharSequence message);

    void setMessage(int resStringId);

    void setDialogListener(DialogListener dialogListener);

    void setDialogData(DataWrapper dialogData);

    void setRequestCode(int requestCode);

    int getRequestCode();
}
