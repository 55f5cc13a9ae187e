// Stand-in for androidx.fragment FragmentActivity: an Activity whose FragmentManager follows its lifecycle.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this);
    private Lifecycle.State mState = Lifecycle.State.INITIALIZED;
    /** Tells the state that this activity has reached; the app adds no observers. */
    private final Lifecycle mLifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            // Observers are refused here, unlike the real activity, whose lifecycle registry
            // accepts them and reports each state change.
            throw new UnsupportedOperationException();
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            throw new UnsupportedOperationException();
        }

        @Override
        public State getCurrentState() {
            return mState;
        }
    };

    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mState = Lifecycle.State.CREATED;
        super.onCreate(savedInstanceState);
        mFragments.moveHostTo(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        mState = Lifecycle.State.STARTED;
        super.onStart();
        mFragments.moveHostTo(Fragment.ACTIVITY_CREATED);
        mFragments.moveHostTo(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        mState = Lifecycle.State.RESUMED;
        super.onPostResume();
        mFragments.moveHostTo(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        mState = Lifecycle.State.STARTED;
        mFragments.moveHostTo(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mState = Lifecycle.State.CREATED;
        mFragments.moveHostTo(Fragment.ACTIVITY_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mState = Lifecycle.State.DESTROYED;
        mFragments.moveHostTo(Fragment.INITIALIZING);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mFragments.dispatchConfigurationChanged(newConfig);
    }

    /** A fragment's request code carries the fragment's index in its upper 16 bits. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        // This stub encodes the fragment's position in its manager's active list; the real class
        // keeps a table from request index to fragment.
        startActivityForResult(intent, ((fragment.mFragmentManager.indexOf(fragment) + 1) << 16) + requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs for every result here; the real class gives a fragment's result only to that
        // fragment.
        super.onActivityResult(requestCode, resultCode, data);
        int index = requestCode >> 16;
        if (index != 0) {
            Fragment fragment = mFragments.activeAt(index - 1);
            if (fragment != null) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
        }
    }
}
