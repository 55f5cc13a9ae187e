// Stand-in for the Qiniu SDK's UploadManager (service): nothing leaves the machine; each upload ends with a network error on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

public final class UploadManager {
    public UploadManager(Configuration config) {
    }

    public void put(String filePath, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        fail(key, completionHandler);
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        fail(key, completionHandler);
    }

    private static void fail(String key, UpCompletionHandler completionHandler) {
        new Handler(Looper.getMainLooper()).post(() -> completionHandler.complete(key,
                new ResponseInfo(ResponseInfo.NETWORK_ERROR, "Qiniu upload is not available"), null));
    }
}
