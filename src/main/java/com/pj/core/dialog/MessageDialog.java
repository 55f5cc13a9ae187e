/*
 * An AlertDialog filled from a DataWrapper's `dialog.*` keys. It reports each close to a
 * DialogListener with the request code, a result code and the stored `dialog.data` object. A
 * positive or negative button click, or a cancel, all go through `onDialogClose`. That method
 * calls the listener and then clears the stored objects and the listener. Title, message, buttons
 * and request code stay set, so a reused dialog needs `setDialogData` again before the next show.
 */
package com.pj.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pj.core.datamodel.DataWrapper;
import com.pj.core.utilities.StringUtility;

public class MessageDialog extends AlertDialog implements CacheableDialog, DialogInterface.OnCancelListener, DialogInterface.OnClickListener
{
	private DataWrapper myWrapper;
	private int requestCode;
	private DialogListener listener;
	
	public MessageDialog(Context context)
	{
		super(context);
		init();
	}
	
	protected MessageDialog(Context context, int theme)
	{
		super(context, theme);
		init();
	}

	protected void init()
	{
		// Touches outside cannot close it, but cancelling (e.g. with the back key) still reaches
		// `onCancel` and reports -1.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		this.myWrapper = new DataWrapper();
		setOnCancelListener(this);
		// Placeholder text until `setDialogData` supplies a message.
		setMessage("No Information Provided");
	}
	
	@Override
	public void setObject(String key, Object obj)
	{
		this.myWrapper.setObject(key, obj);
	}
	
	@Override
	public Object getObject(String key)
	{
		return this.myWrapper.getObject(key);
	}
	
	@Override
	public void setMessage(int messageId)
	{
		// Resolves the resource to text and delegates to the CharSequence overload.
		String message = this.getContext().getResources().getString(messageId);
		setMessage(message);
	}
	
	@Override
	public void setDialogListener(DialogListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public int getRequestCode() 
	{
		return requestCode;
	}

	@Override
	public void setRequestCode(int code) 
	{
		this.requestCode = code;
	}
	
	protected void onDialogClose(int code)
	{
		if(this.listener != null)
			this.listener.onDialogClose(this.requestCode, this, code, getObject("dialog.data"));
		
		// Reset runs after the listener, so the listener can still read the stored data; the
		// request code is not cleared.
		reset();
	}
	
	private void reset()
	{
		this.myWrapper.clear();
		this.listener = null;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		onDialogClose(-1);
	}

	@Override
	public void setDialogData(DataWrapper dataWrapper) 
	{
		setTitle(dataWrapper.getString("dialog.title"));
		setMessage(dataWrapper.getString("dialog.message"));
		setObject("dialog.data", dataWrapper.getObject("dialog.data"));
		// A non-listener value here throws ClassCastException; a missing one leaves no listener,
		// so closes report to nobody.
		setDialogListener((DialogListener) dataWrapper.getObject("dialog.listener"));
		// `getInt` parses the string form as a double and truncates, so a stored 7 or "7" both
		// give 7.
		setRequestCode(dataWrapper.getInt("dialog.request"));
		
		String positive = dataWrapper.getString("dialog.positive");
		// Each button is added only when its label is non-empty, and both send clicks to
		// `onClick`.
		if(!StringUtility.isEmpty(positive))
			setButton(BUTTON_POSITIVE, positive, this);
		
		String negative = dataWrapper.getString("dialog.negative");
		if(!StringUtility.isEmpty(negative))
			setButton(BUTTON_NEGATIVE, negative, this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Only the positive and negative buttons map to fixed result codes; any other button
		// produces no close callback.
		if(which == BUTTON_POSITIVE)
			onDialogClose(991023);
		else if(which == BUTTON_NEGATIVE)
			onDialogClose(991020);
	}
}
