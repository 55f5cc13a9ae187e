/*
 * Wraps an Android dialog with a keyed data store and a one-shot close callback. setDialogData
 * copies the title, payload, listener and request code out of a DataWrapper. A cancel reports
 * button -1 with the stored payload, and any dismissal clears the store and drops the listener.
 * The dialog registers itself as its own cancel and dismiss listener, so another cancel observer
 * must use setOutsideCancelListener; calling setOnCancelListener would replace this class's
 * handling.
 */
package com.pj.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pj.core.datamodel.DataWrapper;

/**
 * Dialog that keeps its data under keys and tells its DialogListener when it is cancelled
 * (button -1).
 */
public class BaseDialog extends Dialog implements CacheableDialog, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener
{
	private DataWrapper dataWrapper;
	private DialogListener listener;
	private int requestCode;
	private DialogInterface.OnCancelListener outsideCancelListener;

	public BaseDialog(Context context, int themeResId)
	{
		super(context, themeResId);
		init();
	}

	/**
	 * Runs once, from the constructor; subclasses build their content after super.init().
	 */
	protected void init()
	{
		this.dataWrapper = new DataWrapper();
		setOnCancelListener(this);
		setOnDismissListener(this);
	}

	/**
	 * Also told when the dialog is cancelled.
	 */
	public void setOutsideCancelListener(DialogInterface.OnCancelListener outsideCancelListener)
	{
		this.outsideCancelListener = outsideCancelListener;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// The listener is told once, then dropped.
		DialogListener dialogListener = this.listener;
		// The listener is cleared before the call, so a cancel made again from inside
		// onDialogClose finds no listener and reports nothing.
		this.listener = null;
		if (dialogListener != null)
			dialogListener.onDialogClose(this.requestCode, this, -1, getObject("dialog.data"));
		if (this.outsideCancelListener != null)
			this.outsideCancelListener.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Android follows a cancel with a dismiss, so onCancel has already read the payload by the
		// time reset clears it.
		reset();
	}

	/**
	 * Clears the data and the listener, so a dialog shown again starts empty.
	 */
	protected void reset()
	{
		this.dataWrapper.clear();
		this.listener = null;
	}

	@Override
	public void setObject(String key, Object obj)
	{
		this.dataWrapper.setObject(key, obj);
	}

	@Override
	public Object getObject(String key)
	{
		return this.dataWrapper.getObject(key);
	}

	/**
	 * This dialog shows no message; subclasses that do override both setMessage methods.
	 */
	@Override
	public void setMessage(CharSequence message)
	{
	}

	@Override
	public void setMessage(int resStringId)
	{
	}

	@Override
	public void setDialogListener(DialogListener dialogListener)
	{
		this.listener = dialogListener;
	}

	@Override
	public void setDialogData(DataWrapper dialogData)
	{
		setTitle(dialogData.getString("dialog.title"));
		setMessage(dialogData.getString("dialog.message"));
		setObject("dialog.data", dialogData.getObject("dialog.data"));
		// The cast throws ClassCastException when the object stored under this key is of another
		// type.
		setDialogListener((DialogListener) dialogData.getObject("dialog.listener"));
		setRequestCode(dialogData.getInt("dialog.request"));
	}

	@Override
	public void setRequestCode(int requestCode)
	{
		this.requestCode = requestCode;
	}

	@Override
	public int getRequestCode()
	{
		return this.requestCode;
	}
}
