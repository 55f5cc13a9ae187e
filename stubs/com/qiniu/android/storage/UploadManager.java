// Stand-in for the Qiniu SDK's UploadManager (service): nothing leaves the machine; each upload is kept as a file
// named by its key in the folder "qiniu" under the system temp folder, and ends on the main thread with the key and
// a SHA-1 hash of the bytes, or with the error that reading or writing gave.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;

public final class UploadManager {
    public static final File FOLDER = new File(System.getProperty("java.io.tmpdir"), "qiniu");

    /**
     * Configuration, token and options are all ignored, while Qiniu's server rejects an upload
     * with a bad token.
     */
    public UploadManager(Configuration config) {
    }

    public void put(String filePath, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        try {
            put(Files.readAllBytes(new File(filePath).toPath()), key, token, completionHandler, options);
        } catch (IOException e) {
            end(completionHandler, key, new ResponseInfo(ResponseInfo.FILE_ERROR, String.valueOf(e)), null);
        }
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        File file = new File(FOLDER, key);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            StringBuilder hash = new StringBuilder();
            // Plain hex SHA-1, where Qiniu's server reports its own etag, a URL-safe Base64 value.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hash.append(String.format("%02x", b));
            }
            end(completionHandler, key, new ResponseInfo(200, null),
                    new JSONObject().put("key", key).put("hash", hash.toString()));
        } catch (Exception e) {
            end(completionHandler, key, new ResponseInfo(ResponseInfo.FILE_ERROR, String.valueOf(e)), null);
        }
    }

    private static void end(UpCompletionHandler completionHandler, String key, ResponseInfo info, JSONObject response) {
        new Handler(Looper.getMainLooper()).post(() -> completionHandler.complete(key, info, response));
    }
}
