// Stand-in for the Qiniu SDK's UploadOptions: extra options of an upload (the app passes none).
package com.qiniu.android.storage;

public final class UploadOptions {
    private UploadOptions() {
    }
}
