/*
 * Builds a tree of view wrappers tied to one activity. Each holder owns a view, addChild links
 * holders and nests their views, and the dispath methods walk the tree to send disappear notices
 * or to take it apart. A holder can also show its view in a full-screen translucent BaseDialog.
 * Dismissing that dialog sends the disappear notices, takes the view out so it can be used again,
 * and forgets the dialog, so the next showInDialog builds a new one.
 */
package com.pj.core.viewholders;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pj.core.BaseActivity;
import com.pj.core.dialog.BaseDialog;
import com.pj.core.dialog.HolderPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one view of an activity, and the holders of the views inside it. A holder can be shown
 * in a list row, in a dialog or in a popup window.
 */
public class ViewHolder {
    private BaseActivity activity;
    private View view;
    private ViewHolder parent;
    /**
     * Only addChild adds to this list and only dispathDettached clears it; children get notices in
     * the order they were added.
     */
    private final List<ViewHolder> children = new ArrayList<ViewHolder>();

    /**
     * The dialog showing this holder, while it shows.
     */
    protected BaseDialog attachedDialog;
    /**
     * The popup window showing this holder, while it shows; kept here so it is not collected.
     */
    public HolderPopupWindow attachedPopupWindow;

    public ViewHolder(BaseActivity baseActivity) {
        this(baseActivity, null);
    }

    public ViewHolder(BaseActivity baseActivity, View inflateView) {
        initialize(baseActivity, inflateView);
    }

    /**
     * Without a view the holder gets an empty FrameLayout, to which subclasses and addChild add
     * their views.
     */
    protected void initialize(BaseActivity baseActivity, View inflateView) {
        this.activity = baseActivity;
        this.view = (inflateView != null) ? inflateView : new FrameLayout(baseActivity);
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public View getView() {
        return view;
    }

    public void setParent(ViewHolder parent) {
        this.parent = parent;
    }

    /**
     * Shows the item of a list row; holders of list rows override it.
     */
    public void setItem(int position, Object item) {
    }

    /**
     * Adds the child holder, and its view to this holder's view.
     */
    public void addChild(ViewHolder child) {
        // The child is recorded even when its view is not added here, that is when this view is no
        // ViewGroup or the child's view already has a parent; ViewGroup.addView would throw
        // IllegalStateException for a view that has a parent.
        children.add(child);
        child.setParent(this);
        if (view instanceof ViewGroup && child.getView().getParent() == null) {
            ((ViewGroup) view).addView(child.getView());
        }
    }

    /**
     * Tells this holder and its children that source's view is about to disappear.
     */
    public void dispathWillDisappear(ViewHolder source, boolean animated) {
        onWillDisappear(source, animated);
        for (ViewHolder child : children) {
            // Depth-first, parent before children; source stays the holder where the event
            // started.
            child.dispathWillDisappear(source, animated);
        }
    }

    /**
     * Tells this holder and its children that source's view has disappeared.
     */
    public void dispathDidDisappear(ViewHolder source, boolean animated) {
        onDidDisappear(source, animated);
        for (ViewHolder child : children) {
            child.dispathDidDisappear(source, animated);
        }
    }

    /**
     * Takes this holder and its children apart: each view leaves its parent view, so it can be
     * shown again elsewhere.
     */
    public void dispathDettached(ViewHolder source) {
        // Children go first, so when onDettached runs every descendant is already detached and the
        // list is empty.
        for (ViewHolder child : children) {
            child.dispathDettached(source);
        }
        children.clear();
        onDettached(source);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A parent that still lists this holder keeps it until dispathDettached runs on that
        // parent.
        parent = null;
    }

    protected void onWillDisappear(ViewHolder source, boolean animated) {
    }

    protected void onDidDisappear(ViewHolder source, boolean animated) {
    }

    protected void onDettached(ViewHolder source) {
    }

    /**
     * Shows this holder's view in a dialog; null while the activity is finishing, since no
     * dialog can show on it then.
     */
    protected BaseDialog showInDialog() {
        if (activity.isFinishing()) {
            return null;
        }
        // While it shows, one dialog is reused by repeated calls; it is rebuilt only after a
        // dismiss has set attachedDialog back to null.
        if (attachedDialog == null) {
            BaseDialog dialog = new BaseDialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    super.onDismiss(dialogInterface);
                    // super.onDismiss runs first, so the dialog's data and listener are already
                    // cleared before the tree is told, with this holder as source.
                    dispathWillDisappear(ViewHolder.this, false);
                    dispathDidDisappear(ViewHolder.this, false);
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    attachedDialog = null;
                }
            };
            // setContentView puts the view into the dialog's window, so the view must have no
            // parent yet or this throws IllegalStateException.
            dialog.setContentView(view);
            attachedDialog = dialog;
        }
        attachedDialog.show();
        return attachedDialog;
    }

    protected void dismissDialog() {
        if (attachedDialog != null) {
            attachedDialog.dismiss();
        }
    }

    protected void cancelDialog() {
        if (attachedDialog != null) {
            // A cancel first reports -1 through onCancel and Android then dismisses, so both this
            // and dismissDialog end in the same cleanup.
            attachedDialog.cancel();
        }
    }
}
