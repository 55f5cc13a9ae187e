// Stand-in for androidx.recyclerview DefaultItemAnimator: items change in place, without animation.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
    private boolean mSupportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        // Stored only; no animation runs anyway.
        mSupportsChangeAnimations = supportsChangeAnimations;
    }
}
