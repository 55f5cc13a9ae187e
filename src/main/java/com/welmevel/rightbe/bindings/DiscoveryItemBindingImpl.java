/*
 * Links the views of discovery_item_layout to the fields of the binding and handles the rebind
 * cycle of a binding that has no variables or expressions. A static table maps each view id to a
 * slot. The public constructor fills a 27-slot array from the view tree and passes each slot,
 * cast, to the base-class field it matches. Rebinding relies on one dirty-flag word: invalidateAll
 * sets it and asks for a rebind, and executeBindings clears it.
 */
package com.welmevel.rightbe.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;

public class DiscoveryItemBindingImpl extends DiscoveryItemBinding {

    /**
     * A null value means the layout has no included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids, and values are slots in the bindings array. Slots 1 to 26 are listed
        // here, and slot 0 is left for the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lang_user_header_layout, 1);
        sViewsWithIds.put(R.id.lang_user_header, 2);
        sViewsWithIds.put(R.id.private_icon, 3);
        sViewsWithIds.put(R.id.lang_user_nickname, 4);
        sViewsWithIds.put(R.id.lang_time, 5);
        sViewsWithIds.put(R.id.lang_care, 6);
        sViewsWithIds.put(R.id.lang_content, 7);
        sViewsWithIds.put(R.id.lang_op_layout, 8);
        sViewsWithIds.put(R.id.lang_op1, 9);
        sViewsWithIds.put(R.id.lang_op2_layout, 10);
        sViewsWithIds.put(R.id.lang_op2, 11);
        sViewsWithIds.put(R.id.up_img_layout, 12);
        sViewsWithIds.put(R.id.up_img_1, 13);
        sViewsWithIds.put(R.id.lang_item_line, 14);
        sViewsWithIds.put(R.id.lang_share, 15);
        sViewsWithIds.put(R.id.lang_share_img, 16);
        sViewsWithIds.put(R.id.lang_share_text, 17);
        sViewsWithIds.put(R.id.lang_collect, 18);
        sViewsWithIds.put(R.id.lang_collect_img, 19);
        sViewsWithIds.put(R.id.lang_collect_text, 20);
        sViewsWithIds.put(R.id.lang_like, 21);
        sViewsWithIds.put(R.id.lang_like_img, 22);
        sViewsWithIds.put(R.id.lang_like_text, 23);
        sViewsWithIds.put(R.id.lang_comment, 24);
        sViewsWithIds.put(R.id.lang_share_comment, 25);
        sViewsWithIds.put(R.id.lang_comment_text, 26);
    }

    public DiscoveryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree under root and stores each view with an id from the
        // table in its slot. The array size of 27 covers slot 0 plus the 26 listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private DiscoveryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast slot must match the id placed in it, so a change to the table requires a
        // matching change here. For example, slot 6 holds lang_care and becomes the Button field
        // langCare.
        super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (RelativeLayout) bindings[18]
            , (ImageView) bindings[19]
            , (TextView) bindings[20]
            , (RelativeLayout) bindings[24]
            , (TextView) bindings[26]
            , (ExpandableTextView) bindings[7]
            , (RelativeLayout) bindings[0]
            , (View) bindings[14]
            , (RelativeLayout) bindings[21]
            , (ImageView) bindings[22]
            , (TextView) bindings[23]
            , (Button) bindings[9]
            , (Button) bindings[11]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[8]
            , (RelativeLayout) bindings[15]
            , (ImageView) bindings[25]
            , (ImageView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[5]
            , (ImageView) bindings[2]
            , (FrameLayout) bindings[1]
            , (TextView) bindings[4]
            , (ImageView) bindings[3]
            , (ImageView) bindings[13]
            , (FrameLayout) bindings[12]
            );
        // Slot 0 is the root, so this clears the root's tag once mapping is done. setRootTag then
        // records this binding on the view, so a later bind on it finds this instance.
        this.langItemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. Setting it marks the binding as needing one pass of
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The binding declares no variables, so every id is accepted and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so executing only clears the dirty flags, and
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }

    /**
     * Every bit starts set, so hasPendingBindings reports true until the first executeBindings
     * runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
