// Stand-in for androidx.localbroadcastmanager: delivers broadcasts to receivers in this process, on the main thread.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager sInstance;

    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object[]> mReceivers = new ArrayList<>();

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        // A new instance replaces the old one whenever the application context differs, unlike the
        // library, which keeps its first instance for the process.
        if (sInstance == null || sInstance.mAppContext != context.getApplicationContext()) {
            sInstance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mReceivers) {
            mReceivers.add(new Object[] {receiver, filter});
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            for (int i = mReceivers.size() - 1; i >= 0; i--) {
                if (mReceivers.get(i)[0] == receiver) {
                    mReceivers.remove(i);
                }
            }
        }
    }

    /** Queues the intent for each matching receiver; returns whether any matched. */
    public boolean sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> targets = matching(intent);
        if (targets.isEmpty()) {
            return false;
        }
        mHandler.post(() -> deliver(intent, targets));
        return true;
    }

    private List<BroadcastReceiver> matching(Intent intent) {
        List<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (mReceivers) {
            for (Object[] entry : mReceivers) {
                IntentFilter filter = (IntentFilter) entry[1];
                if (filter.match(intent.getAction(), intent.resolveTypeIfNeeded(mAppContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    targets.add((BroadcastReceiver) entry[0]);
                }
            }
        }
        return targets;
    }

    private void deliver(Intent intent, List<BroadcastReceiver> targets) {
        for (BroadcastReceiver receiver : targets) {
            // A receiver unregistered after sendBroadcast still gets the intent here; the library
            // skips receivers unregistered before delivery.
            receiver.onReceive(mAppContext, intent);
        }
    }
}
