// Stand-in for the maker's network library (com.renrafen.lib.net.NetManager): a small working HTTP
// client on HttpURLConnection. Requests run on a worker thread; callbacks come on the main thread.
package com.renrafen.lib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetManager {
    public static final int TIMEOUT_MS = 10000;

    public interface FastCallback<T> {
        void onSuccess(Context context, T result);

        void onFailed(Context context, int errCode, String msg);

        void onComplete(Context context);
    }

    public static final NetManager INSTANCE = new NetManager();

    public final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "NetManager");
        t.setDaemon(true);
        return t;
    });
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetManager getInstance() {
        return INSTANCE;
    }

    /**
     * GET sends the params in the query string, POST as a form body. A 2xx reply gives its body to
     * onSuccess; another status gives onFailed with that status, an I/O error onFailed with -1.
     * onComplete follows either.
     */
    public void fastRequestStringAsync(Context context, String url, Method method, Map<String, String> headers,
                                       Params params, FastCallback<String> callback) {
        executor.execute(() -> {
            int code = -1;
            String body = null;
            String error = null;
            try {
                String query = params == null ? "" : params.encode();
                String target = url;
                if (method != Method.POST && !query.isEmpty()) {
                    target = url + (url.contains("?") ? "&" : "?") + query;
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setRequestMethod(method == Method.POST ? "POST" : "GET");
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
                if (method == Method.POST) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(query.getBytes("UTF-8"));
                    }
                }
                code = conn.getResponseCode();
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                body = in == null ? "" : read(in);
                if (code < 200 || code >= 300) {
                    error = "HTTP " + code;
                }
                conn.disconnect();
            } catch (IOException e) {
                code = -1;
                error = String.valueOf(e.getMessage());
            }
            final int finalCode = code;
            final String finalBody = body;
            final String finalError = error;
            mainHandler.post(() -> {
                if (callback == null) {
                    return;
                }
                if (finalError == null) {
                    callback.onSuccess(context, finalBody);
                } else {
                    callback.onFailed(context, finalCode, finalError);
                }
                callback.onComplete(context);
            });
        });
    }

    public static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
