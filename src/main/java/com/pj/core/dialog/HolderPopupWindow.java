/*
 * Shows a ViewHolder in a PopupWindow by placing it under a decor holder created from the content
 * holder's activity. The constructor configures focus, touch and background, and sizes the window.
 * It then runs the `initialize` hook, registers itself as dismiss listener and links the content
 * holder to the popup and to the root. On dismiss, it sends the disappear events to the content
 * and a detach event to the root, then drops the link.
 */
package com.pj.core.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pj.core.viewholders.ViewHolder;

public class HolderPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener
{
	public static final int FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	private ViewHolder contentHolder;
	private ViewHolder rootHolder;
	
	public HolderPopupWindow(ViewHolder contentHolder)
	{
		// Default size: full width, height of the content.
		this(contentHolder, FILL_PARENT, WRAP_CONTENT);
	}
	
	public HolderPopupWindow(ViewHolder contentHolder, int width, int height)
	{
		super(contentHolder.getActivity());
		
		HolderPopupWindow holder = this;
		this.contentHolder = contentHolder;
		this.rootHolder = this.contentHolder.getActivity().new DecorViewHolder(this.contentHolder.getActivity());
		
		holder.setFocusable(true);
        holder.setTouchable(true);
        holder.setOutsideTouchable(true);
        holder.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        holder.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        holder.setContentView(rootHolder.getView());
        holder.setWidth(width);
        holder.setHeight(height);
        
        // Hook runs after sizing but before the dismiss listener is set and the content is added
        // to the root.
        initialize(contentHolder, width, height);
        
        holder.setOnDismissListener(this);
        
		//retain the holder to the popupwindow so protect the 
		//garbage collection
		this.contentHolder.attachedPopupWindow = this;
		this.rootHolder.addChild(this.contentHolder);
	}
	
	protected void initialize(ViewHolder contentHolder, int width, int height) { }
	
	@Override
	public void onDismiss() 
	{
		// Order: will-disappear, then did-disappear, then the root's detach event, then the
		// back-reference is cleared so the holder no longer keeps the popup alive.
		this.contentHolder.dispathWillDisappear(contentHolder, false);
		this.contentHolder.dispathDidDisappear(contentHolder, false);
		this.rootHolder.dispathDettached(rootHolder);
		this.contentHolder.attachedPopupWindow = null;
	}
}
