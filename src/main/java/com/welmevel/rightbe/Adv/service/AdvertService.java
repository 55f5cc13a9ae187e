/*
 * Downloads one file per start request on a worker thread: onStartCommand reads a URL and a target
 * path from the DOWN_URL and FILE extras and hands them to onSaveBitmap, which copies the HTTP
 * response body into that file and then stops the service.
 */
package com.welmevel.rightbe.Adv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdvertService extends Service {
    public AdvertService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always fails, so the service can be driven only by start requests.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting the killed service; with nothing to fetch
        // it stops and asks not to be restarted.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final String mDownUrl=intent.getStringExtra(DOWN_URL);
        final String mFile=intent.getStringExtra(FILE);
        if(TextUtils.isEmpty(mDownUrl) )
            stopSelf();
        // Network I/O is barred on Android's main thread, so the copy runs on a new thread; its
        // exceptions are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onSaveBitmap(mDownUrl,mFile);
                } catch (Exception e) {
                    Log.e("",e.toString());
                    e.printStackTrace();
                }
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    public void onSaveBitmap(String url,String mFile) throws Exception {
        HttpURLConnection conn = null;
        URL mDownloadUrl = new URL(url);
        conn = (HttpURLConnection) mDownloadUrl.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        int iContentLen = conn.getContentLength();
        // Only 404 counts as failure here; for other error statuses getInputStream itself throws
        // an IOException.
        if (conn.getResponseCode() != 404) {
            InputStream inputStream = conn.getInputStream();
            OutputStream bos = new FileOutputStream(mFile, false);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            int iCurrentProgress=0;
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                total += len;
                // Example with a 1000-byte body read 300 bytes at a time: the first read lifts the
                // counter from 0 to 3; at 600 bytes 60-3=57 is not below 3, so it becomes 6.
                if (iCurrentProgress!=0 && ((total * 100) / iContentLen-3)<iCurrentProgress)
                    continue;
                iCurrentProgress=iCurrentProgress+3;
            }
            if (conn != null) {
                conn.disconnect();
            }
            inputStream.close();
            bos.close();
            Log.e("","下载广告图结束");
        }
        else {
            Log.e("","下载广告图失败");
            throw new Exception("fail!");
        }
        // Reached only after a complete copy; the 404 path throws first, so the service is not
        // stopped there.
        stopSelf();
    }
    public static String DOWN_URL="down_url";
    public static String FILE="file";
}
