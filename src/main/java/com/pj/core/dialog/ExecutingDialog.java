/*
 * Builds and shows a borderless progress indicator: a spinner with a status text to its right,
 * laid out in code rather than from a layout resource. `init` extends the base setup by installing
 * that view and making the window wrap its content, centered, undimmed and with a transparent
 * background. `setMessage` writes into the text view created during `init`, so it must not be
 * called before `init` has run. `reset` blanks the text, and a dismiss is also routed through
 * `onCancel`.
 */
package com.pj.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ExecutingDialog extends BaseDialog implements CacheableDialog
{
	private TextView statusTextView;
	public ExecutingDialog(Context activity)
	{
		this(activity, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	public ExecutingDialog(Context context, int themeResId)
	{
		super(context, themeResId);
	}
	@Override
	protected void init() {
		super.init();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(getContentView());
		
		Window window = getWindow();
		// Sets the alternate input-method focus flag in both the flags and the mask, so only that
		// bit changes.
		window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		// A zero dim amount leaves the content behind the dialog at full brightness.
		layoutParams.dimAmount = 0.0f;
		window.setAttributes(layoutParams);
		// A transparent background hides the default dialog frame, so only the spinner and text
		// are visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
	}
	
	private View getContentView()
	{
		RelativeLayout root = new RelativeLayout(getContext());
    	root.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	
    	ProgressBar progressBar = new ProgressBar(getContext());
    	// An id is needed because the text view's RIGHT_OF rule below refers to the spinner by id.
    	progressBar.setId(16778327);
    	RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
    	progressParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		root.addView(progressBar, progressParams);

		TextView statusTextView = new TextView(getContext());
    	
    	RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	statusParams.addRule(RelativeLayout.CENTER_VERTICAL);
    	statusParams.addRule(RelativeLayout.RIGHT_OF, progressBar.getId());
    	
    	// Keeps the text view so both `setMessage` overloads can update it later.
    	this.statusTextView = statusTextView;
		root.addView(statusTextView, statusParams);
		
		root.setGravity(Gravity.CENTER);
    	return root;
	}
	
	@Override
	public void setMessage(CharSequence message)
	{
		this.statusTextView.setText(message);
	}
	

	@Override
	public void setMessage(int messageId)
	{
		this.statusTextView.setText(messageId);
	}
	
	@Override
	protected void reset() 
	{
		super.reset();
		// Blanks the status so a reused dialog does not show the previous message.
		setMessage("");
	}
	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		// Running the cancel handling first means the same path runs whether the dialog is
		// cancelled or dismissed.
		onCancel(dialog);
		super.onDismiss(dialog);
	}
}
