/*
 * Every public Do method is a thin alias that picks a path, mostly from ApiUtils, and passes it
 * with the caller's map to post, so all requests share one code path and one host lookup. post
 * builds the URL on the calling thread, then a new thread per call does the blocking connect,
 * write and read. The result crosses back through the single static Handler. Nothing else is
 * shared, and calls may overlap with no set order between their callbacks.
 */
package com.welmevel.rightbe.https;

import android.os.Handler;
import android.os.Looper;

import com.pj.core.res.AppConfig;
import com.welmevel.rightbe.Constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form parameters to the server (host + path) off the main thread and hands the answer to
 * HttpCallBack on the main thread: onSuccess with the body of a 200 answer, onError otherwise.
 */
public class HttpsUtils {

    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread called post;
     * created once when the class loads.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Constant.MINIAPPHOST unless the app's settings (server_host in assets/app.config) name another. */
    public static String getHost() {
        // Read on every request, so a changed setting takes effect on the next call.
        return AppConfig.getConfig("server_host", Constant.MINIAPPHOST);
    }

    /**
     * Unlike the other wrappers, the caller supplies the path. The argument order swaps going into
     * post(path, params, callBack).
     */
    public static void miniAppDo(Map<String, String> params, String path, HttpCallBack callBack) {
        post(path, params, callBack);
    }

    public static void loginDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.loginApi, params, callBack);
    }

    public static void registerDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.registerApi, params, callBack);
    }

    public static void getCodeDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.getcodeApi, params, callBack);
    }

    public static void getUserInfoDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.getUserInfoApi, params, callBack);
    }

    public static void getQiniuTokenDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.getQiniuTokenApi, params, callBack);
    }

    public static void changeuserinfoDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.changeuserinfoApi, params, callBack);
    }

    public static void changePasswordDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.changepasswordApi, params, callBack);
    }

    public static void changeaccountDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.changeaccountApi, params, callBack);
    }

    public static void bindaccountDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.bindaccountApi, params, callBack);
    }

    public static void verifyaccountDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.verifyaccountApi, params, callBack);
    }

    public static void feedDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.feedApi, params, callBack);
    }

    public static void feedlistDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.feedlistApi, params, callBack);
    }

    public static void getGroupInfoDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.getGroupInfoApi, params, callBack);
    }

    public static void getMemberDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.getMemberApi, params, callBack);
    }

    public static void getapkDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.getapkApi, params, callBack);
    }

    public static void getbindDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.getbindApi, params, callBack);
    }

    public static void getthirdcodeDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.getthirdcodeApi, params, callBack);
    }

    public static void logoutDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.logoutApi, params, callBack);
    }

    public static void userOffDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.userOffApi, params, callBack);
    }

    public static void qqloginDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.qqloginApi, params, callBack);
    }

    public static void wxloginDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.wxloginApi, params, callBack);
    }

    public static void thirdloginDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.thirdloginApi, params, callBack);
    }

    public static void reportDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.reportApi, params, callBack);
    }

    public static void setPersonalizedDo(Map<String, String> params, HttpCallBack callBack) {
        post(ApiUtils.setPersonalizedApi, params, callBack);
    }

    private static void post(final String path, final Map<String, String> params, final HttpCallBack callBack) {
        // Host and path are joined with no separator added, on the caller's thread before the
        // worker starts.
        final String url = getHost() + path;
        // One new thread per request with no pool or queue, so concurrent calls run side by side.
        new Thread() {
            @Override
            public void run() {
                String result;
                boolean ok;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Up to 15 s to connect and 30 s per read; a timeout throws into the catch
                    // below and becomes onError with the exception message.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("POST");
                    // Output must be on for the form body to be written to the connection.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream os = conn.getOutputStream();
                    // Body is the form-encoded params in UTF-8, matching the charset in the
                    // header; a null map sends an empty body.
                    os.write(encode(params).getBytes("UTF-8"));
                    os.close();
                    int code = conn.getResponseCode();
                    // Only exactly 200 counts as success; 201, 204 or any other status goes to
                    // onError.
                    ok = code == HttpURLConnection.HTTP_OK;
                    // getErrorStream can be null when the server sends no error body; that case
                    // reads as empty text.
                    InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
                    result = in == null ? "" : read(in);
                    // An empty error body is replaced by the status, so a bare 404 yields
                    // onError("HTTP 404").
                    if (!ok && result.length() == 0) result = "HTTP " + code;
                    conn.disconnect();
                } catch (Exception e) {
                    ok = false;
                    // String.valueOf turns a null message into the text "null", so this path never
                    // passes a null string to onError.
                    result = String.valueOf(e.getMessage());
                }
                // Copied into finals so the anonymous Runnable can capture them.
                final boolean success = ok;
                final String answer = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread; with no callback the request still runs and
                        // its answer is dropped.
                        if (callBack == null) return;
                        if (success) {
                            callBack.onSuccess(answer);
                        } else {
                            callBack.onError(answer);
                        }
                    }
                });
            }
        }.start();
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty body rather than a NullPointerException.
        if (params == null) return "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // Pairs are joined by & in the map's iteration order, a null value sends as empty, and
            // URLEncoder turns spaces into +, so {a=1, b="x y"} gives a=1&b=x+y.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Copies in 4 KB chunks until read returns -1 at end of stream.
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
        in.close();
        // Whole body is decoded as UTF-8 once all bytes are in, so a multibyte character split
        // across chunks stays intact.
        return bos.toString("UTF-8");
    }
}
