/*
 * Fills the fields of CommonItemBinding for the comment row by mapping its view ids to array
 * slots, casting each slot and passing them to the base constructor. The views are resolved once,
 * in the constructor. The dirty-flag methods then track rebind state under the object's lock, and
 * since nothing is bound to data, each rebind only resets the flags.
 */
package com.welmevel.rightbe.bindings;

import android.util.SparseIntArray;
import android.view.View;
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

public class CommonItemBindingImpl extends CommonItemBinding {

    /**
     * The row nests no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 20 come from this table and slot 0 is the root, which gives the 21-slot array
        // requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_common_operation_bar, 1);
        sViewsWithIds.put(R.id.drycomment_listview_item_more, 2);
        sViewsWithIds.put(R.id.lang_like, 3);
        sViewsWithIds.put(R.id.lang_like_img, 4);
        sViewsWithIds.put(R.id.lang_like_text, 5);
        sViewsWithIds.put(R.id.lang_collect, 6);
        sViewsWithIds.put(R.id.lang_collect_img, 7);
        sViewsWithIds.put(R.id.lang_collect_text, 8);
        sViewsWithIds.put(R.id.drycomment_listview_item_header, 9);
        sViewsWithIds.put(R.id.drycomment_listview_private_icon, 10);
        sViewsWithIds.put(R.id.drycomment_listview_item_header_layout, 11);
        sViewsWithIds.put(R.id.drycomment_listview_item_name_layout, 12);
        sViewsWithIds.put(R.id.drycomment_listview_item_name, 13);
        sViewsWithIds.put(R.id.lang_member_icon, 14);
        sViewsWithIds.put(R.id.drycomment_listview_item_time, 15);
        sViewsWithIds.put(R.id.drycomment_listview_item_content, 16);
        sViewsWithIds.put(R.id.drycomment_listview_item_reply, 17);
        sViewsWithIds.put(R.id.reply_text, 18);
        sViewsWithIds.put(R.id.replycount_text, 19);
        sViewsWithIds.put(R.id.item_gas_line, 20);
    }

    public CommonItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private CommonItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so slots are taken out of order:
        // lang_like sits in slot 3 but is passed sixteenth, as langLike. Swapping two entries of
        // the same widget type would still compile but bind the wrong view.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[16]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[11]
            , (FrameLayout) bindings[2]
            , (TextView) bindings[13]
            , (RelativeLayout) bindings[12]
            , (RelativeLayout) bindings[17]
            , (TextView) bindings[15]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[20]
            , (RelativeLayout) bindings[6]
            , (ImageView) bindings[7]
            , (TextView) bindings[8]
            , (RelativeLayout) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[14]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            );
        // commentListviewItemLayout is slot 0, the root. Its mapping tag is cleared before
        // setRootTag puts this binding there, and invalidateAll then schedules the first pass.
        this.commentListviewItemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with the single flag 0x1, so
                // hasPendingBindings reports true until the next pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock as the writers, so the 64-bit value is always
            // seen whole.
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
        // No observable fields are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // A pass only clears the flags, since no view takes a value from a variable.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
