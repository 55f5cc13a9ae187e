/*
 * Builds the binding for the comment screen, resolving its views and the nested comment-row
 * binding in one walk of the view tree. The include table tells mapBindings that the frame at slot
 * 1 holds the row, whose CommonItemBinding goes in slot 2. The constructor registers that child,
 * and the overridden methods pass invalidation, pending checks, the lifecycle owner and rebinds on
 * to it. The child is also watched as local field 0, so a change it reports sets a dirty flag
 * here, and a rebind of this screen runs the child's pending bindings.
 */
package com.welmevel.rightbe.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.TopBarView;

public class CommonReplyBindingImpl extends CommonReplyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 16 is the slot count: root at 0, the frame at 1, the included row at 2, and the ids in
        // slots 3 to 15. setIncludes records that the view in slot 1 holds one include of
        // drycomment_listview_item whose binding goes in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, 
            new String[] {"drycomment_listview_item"},
            new int[] {2},
            new int[] {R.layout.drycomment_listview_item});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_bg, 3);
        sViewsWithIds.put(R.id.topbar, 4);
        sViewsWithIds.put(R.id.comment_reply_layout, 5);
        sViewsWithIds.put(R.id.comment_reply_bt, 6);
        sViewsWithIds.put(R.id.comment_reply_line, 7);
        sViewsWithIds.put(R.id.refreshLayout, 8);
        sViewsWithIds.put(R.id.myScrollView, 9);
        sViewsWithIds.put(R.id.lang_detail_line, 10);
        sViewsWithIds.put(R.id.lang_detail_comment_title, 11);
        sViewsWithIds.put(R.id.comment_left, 12);
        sViewsWithIds.put(R.id.comment_right, 13);
        sViewsWithIds.put(R.id.comment_listview, 14);
        sViewsWithIds.put(R.id.avi, 15);
    }
    // views
    @NonNull
    private final FrameLayout mboundView1;

    public CommonReplyBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private CommonReplyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the included row, which matches the case
        // in onFieldChange below.
        super(bindingComponent, root, 1
            , (AVLoadingIndicatorView) bindings[15]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[12]
            , (RecyclerView) bindings[14]
            , (Button) bindings[6]
            , (RelativeLayout) bindings[5]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[13]
            , (CommonItemBinding) bindings[2]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[11]
            , (RelativeLayout) bindings[10]
            , (ScrollView) bindings[9]
            , (SmartRefreshLayout) bindings[8]
            , (TopBarView) bindings[4]
            );
        // Registers commonItem as a child of this binding so the base class routes its changes and
        // rebinds through this one.
        setContainedBinding(this.commonItem);
        // langCommentLayout is slot 0, the root. It and the frame have their mapping tags cleared
        // before setRootTag stores this binding on the root.
        this.langCommentLayout.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2); flag 0 is set when the child reports a change. The child
                // is invalidated too, so both bindings rebind.
                mDirtyFlags = 0x2L;
        }
        commonItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen counts as pending while either its own flags or the child's are nonzero. For
        // example, own flags at 0 with a dirty row still return true.
        if (commonItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is passed to the child as well, so the row's observers follow the same
        // lifecycle.
        commonItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the included row, the only watched field; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeCommonItem((CommonItemBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks flag 0 (0x1) dirty and returns true to ask for a rebind; any other id
     * returns false and changes nothing.
     */
    private boolean onChangeCommonItem(CommonItemBinding CommonItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared under the lock before the child's pending bindings run through
        // executeBindingsOn. A row change that arrives during that call therefore sets a fresh
        // flag and is not lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(commonItem);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commonItem
        flag 1 (0x2L): null
    flag mapping end*/
}
