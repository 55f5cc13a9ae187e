// Stand-in for androidx.fragment FragmentManager: adds, shows and removes fragments and moves them through their host's lifecycle.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final Fragment mParent;
    private final List<Fragment> mAdded = new ArrayList<>();
    private final List<Fragment> mActive = new ArrayList<>();
    private final List<Transaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCurState = Fragment.INITIALIZING;
    private boolean mExecuting;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
        mParent = null;
    }

    FragmentManager(Fragment parent) {
        mActivity = null;
        mParent = parent;
    }

    private FragmentActivity host() {
        return mParent != null ? mParent.mHost : mActivity;
    }

    public FragmentTransaction beginTransaction() {
        return new Transaction();
    }

    public boolean executePendingTransactions() {
        // A nested call returns false here; the real manager throws IllegalStateException when it
        // is already executing transactions.
        if (mExecuting) {
            return false;
        }
        boolean didSomething = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                Transaction t = mPending.remove(0);
                run(t);
                didSomething = true;
            }
        } finally {
            mExecuting = false;
        }
        return didSomething;
    }

    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(mAdded));
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            if (tag.equals(mActive.get(i).mTag)) {
                return mActive.get(i);
            }
        }
        return null;
    }

    private void run(Transaction t) {
        for (Object[] op : t.mOps) {
            int cmd = (Integer) op[0];
            Fragment f = (Fragment) op[1];
            int containerId = (Integer) op[2];
            String tag = (String) op[3];
            switch (cmd) {
                case FragmentTransaction.OP_REPLACE:
                    for (Fragment old : new ArrayList<>(mAdded)) {
                        if (old.mContainerId == containerId && old != f) {
                            removeFragment(old);
                        }
                    }
                    addFragment(f, containerId, tag);
                    break;
                case FragmentTransaction.OP_ADD:
                    addFragment(f, containerId, tag);
                    break;
                case FragmentTransaction.OP_REMOVE:
                    removeFragment(f);
                    break;
                case FragmentTransaction.OP_HIDE:
                    setHidden(f, true);
                    break;
                case FragmentTransaction.OP_SHOW:
                    setHidden(f, false);
                    break;
                case FragmentTransaction.OP_DETACH:
                    if (!f.mDetached) {
                        f.mDetached = true;
                        mAdded.remove(f);
                        f.mAdded = false;
                        moveToState(f, Math.min(mCurState, Fragment.CREATED));
                    }
                    break;
                case FragmentTransaction.OP_ATTACH:
                    if (f.mDetached) {
                        f.mDetached = false;
                        mAdded.add(f);
                        f.mAdded = true;
                        moveToState(f, mCurState);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void addFragment(Fragment f, int containerId, String tag) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (containerId != 0) {
            f.mContainerId = containerId;
        }
        if (tag != null) {
            f.mTag = tag;
        }
        f.mDetached = false;
        f.mAdded = true;
        mAdded.add(f);
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        moveToState(f, mCurState);
    }

    private void removeFragment(Fragment f) {
        mAdded.remove(f);
        f.mAdded = false;
        moveToState(f, Fragment.INITIALIZING);
        mActive.remove(f);
    }

    private void setHidden(Fragment f, boolean hidden) {
        if (f.mHidden == hidden) {
            return;
        }
        f.mHidden = hidden;
        if (f.mView != null) {
            f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        f.onHiddenChanged(hidden);
    }

    void moveToState(Fragment f, int newState) {
        if (f.mDetached && newState > Fragment.CREATED) {
            newState = Fragment.CREATED;
        }
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = host();
                    f.mFragmentManager = this;
                    f.onAttach((Context) f.mHost);
                    // Saved state is always null, and nothing checks that the callbacks called
                    // super, which the real manager enforces with SuperNotCalledException.
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    createView(f);
                    f.onActivityCreated(null);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    break;
                default:
                    break;
            }
            f.mState++;
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.moveHostTo(f.mState);
            }
        }
        while (f.mState > newState) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.moveHostTo(f.mState - 1);
            }
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    break;
                case Fragment.CREATED:
                    f.onDestroy();
                    f.onDetach();
                    f.mChildFragmentManager = null;
                    f.mHost = null;
                    f.mFragmentManager = null;
                    break;
                default:
                    break;
            }
            f.mState--;
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View found = mParent != null
                    ? (mParent.mView != null ? mParent.mView.findViewById(f.mContainerId) : null)
                    : mActivity.findViewById(f.mContainerId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                        + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        // Inflates with LayoutInflater.from(host); the real manager asks the fragment's
        // onGetLayoutInflater, so an override of that has no effect here.
        View view = f.onCreateView(LayoutInflater.from(f.mHost), container, null);
        if (view != null) {
            f.mView = view;
            if (container != null && view.getParent() == null) {
                container.addView(view);
            }
            if (f.mHidden) {
                view.setVisibility(View.GONE);
            }
            f.onViewCreated(view, null);
        }
    }

    /** Moves the host's state and every added fragment with it. */
    void moveHostTo(int state) {
        mCurState = state;
        if (state > Fragment.INITIALIZING) {
            executePendingTransactions();
        }
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, state);
        }
    }

    void dispatchConfigurationChanged(Configuration newConfig) {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.onConfigurationChanged(newConfig);
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchConfigurationChanged(newConfig);
            }
        }
    }

    int indexOf(Fragment f) {
        return mActive.indexOf(f);
    }

    Fragment activeAt(int index) {
        return index >= 0 && index < mActive.size() ? mActive.get(index) : null;
    }

    private final class Transaction extends FragmentTransaction {
        private boolean mCommitted;

        private void enqueue() {
            if (mCommitted) {
                throw new IllegalStateException("commit already called");
            }
            mCommitted = true;
            mPending.add(this);
            mHandler.post(FragmentManager.this::executePendingTransactions);
        }

        @Override
        public int commit() {
            enqueue();
            // Always -1, as there is no back stack; with no saved state to lose,
            // commitAllowingStateLoss acts like commit, while the real commit throws after
            // onSaveInstanceState.
            return -1;
        }

        @Override
        public int commitAllowingStateLoss() {
            return commit();
        }

        @Override
        public void commitNow() {
            // Runs at once, even inside executePendingTransactions; the real commitNow throws when
            // the manager is already executing transactions.
            mCommitted = true;
            run(this);
        }

        @Override
        public void commitNowAllowingStateLoss() {
            commitNow();
        }
    }
}
