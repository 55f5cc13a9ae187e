/*
 * Looks up the views of a list-item layout once and hands them, in a fixed order, to the fields
 * declared in ClertItemBinding. The static id table gives each view id a slot in the array that
 * mapBindings fills. The private constructor casts each slot to its widget type, and the
 * dirty-flag methods track whether a rebind is due. Nothing is copied from variables or observable
 * fields into the views, so a rebind pass only clears the flags.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;

public class ClertItemBindingImpl extends ClertItemBinding {

    /**
     * No included layouts are nested in this layout, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to its slot in the bindings array. Slot 0 is left for the root view,
        // so the highest slot here, 30, gives the array size of 31 used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lang_user_header_layout, 1);
        sViewsWithIds.put(R.id.lang_user_header, 2);
        sViewsWithIds.put(R.id.private_icon, 3);
        sViewsWithIds.put(R.id.lang_care, 4);
        sViewsWithIds.put(R.id.nickname_layout, 5);
        sViewsWithIds.put(R.id.lang_user_nickname, 6);
        sViewsWithIds.put(R.id.lang_member_icon, 7);
        sViewsWithIds.put(R.id.lang_time, 8);
        sViewsWithIds.put(R.id.lang_content, 9);
        sViewsWithIds.put(R.id.lang_op_layout, 10);
        sViewsWithIds.put(R.id.lang_op1, 11);
        sViewsWithIds.put(R.id.up_img_layout, 12);
        sViewsWithIds.put(R.id.up_img_1, 13);
        sViewsWithIds.put(R.id.gif_label, 14);
        sViewsWithIds.put(R.id.text_from, 15);
        sViewsWithIds.put(R.id.lang_item_line, 16);
        sViewsWithIds.put(R.id.menu_item_layout, 17);
        sViewsWithIds.put(R.id.lang_share, 18);
        sViewsWithIds.put(R.id.lang_share_img, 19);
        sViewsWithIds.put(R.id.lang_share_text, 20);
        sViewsWithIds.put(R.id.lang_collect, 21);
        sViewsWithIds.put(R.id.lang_collect_img, 22);
        sViewsWithIds.put(R.id.lang_collect_text, 23);
        sViewsWithIds.put(R.id.lang_like, 24);
        sViewsWithIds.put(R.id.lang_like_img, 25);
        sViewsWithIds.put(R.id.lang_like_text, 26);
        sViewsWithIds.put(R.id.lang_comment, 27);
        sViewsWithIds.put(R.id.lang_share_comment, 28);
        sViewsWithIds.put(R.id.lang_comment_text, 29);
        sViewsWithIds.put(R.id.clert_item_line, 30);
    }

    public ClertItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and returns an Object array of 31 slots
        // indexed by the table above. The array is passed straight to the private constructor
        // because the super call has to come first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ClertItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields to track. Each slot is cast to the widget
        // type the base constructor expects: for example, slot 4, from lang_care, is passed as a
        // Button, and a view of another type at that id would throw ClassCastException here.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (View) bindings[30]
            , (TextView) bindings[14]
            , (Button) bindings[4]
            , (RelativeLayout) bindings[21]
            , (ImageView) bindings[22]
            , (TextView) bindings[23]
            , (RelativeLayout) bindings[27]
            , (TextView) bindings[29]
            , (ExpandableTextView) bindings[9]
            , (View) bindings[16]
            , (RelativeLayout) bindings[24]
            , (ImageView) bindings[25]
            , (TextView) bindings[26]
            , (ImageView) bindings[7]
            , (Button) bindings[11]
            , (LinearLayout) bindings[10]
            , (RelativeLayout) bindings[18]
            , (ImageView) bindings[28]
            , (ImageView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[8]
            , (ImageView) bindings[2]
            , (FrameLayout) bindings[1]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[17]
            , (RelativeLayout) bindings[5]
            , (ImageView) bindings[3]
            , (TextView) bindings[15]
            , (ImageView) bindings[13]
            , (FrameLayout) bindings[12]
            );
        // Clears the tag mapBindings used to find the view, then setRootTag stores this binding on
        // the root so it can be fetched from the view later. The mDirtyFlags initializer runs
        // right after super returns and before this body, so invalidateAll replaces its all-ones
        // value with 0x1.
        this.clertItemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags holds this object's lock, so a set here and a clear
        // in executeBindings never interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule a rebind pass, which ends in executeBindings clearing
        // the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is still due; after executeBindings has run the
            // value is 0 and this returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
