// Stand-in for androidx.fragment FragmentTransaction: a list of operations that its FragmentManager runs on commit.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentTransaction {
    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;
    static final int OP_HIDE = 4;
    static final int OP_SHOW = 5;
    static final int OP_DETACH = 6;
    static final int OP_ATTACH = 7;

    final List<Object[]> mOps = new ArrayList<>();

    private FragmentTransaction op(int cmd, Fragment fragment, int containerId, String tag) {
        mOps.add(new Object[] {cmd, fragment, containerId, tag});
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(OP_ADD, fragment, 0, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return op(OP_ADD, fragment, containerViewId, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(OP_ADD, fragment, containerViewId, tag);
    }

    /**
     * A containerViewId of 0 is recorded as given here, unlike the library, where replace throws
     * IllegalArgumentException for it.
     */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return op(OP_REPLACE, fragment, containerViewId, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return op(OP_REPLACE, fragment, containerViewId, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(OP_REMOVE, fragment, 0, null);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(OP_HIDE, fragment, 0, null);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(OP_SHOW, fragment, 0, null);
    }

    public FragmentTransaction detach(Fragment fragment) {
        return op(OP_DETACH, fragment, 0, null);
    }

    public FragmentTransaction attach(Fragment fragment) {
        return op(OP_ATTACH, fragment, 0, null);
    }

    public abstract int commit();

    public abstract int commitAllowingStateLoss();

    public abstract void commitNow();

    public abstract void commitNowAllowingStateLoss();
}
