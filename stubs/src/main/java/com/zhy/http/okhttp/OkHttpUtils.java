// Stand-in for the okhttputils library (com.zhy.http.okhttp, not served): entry point for GET and
// form POST requests over one shared okhttp3 client; results are delivered on the main thread. The
// client sends every request through ServerOverride, and is made again when that server changes.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.Objects;

import me.jessyan.art.http.ServerOverride;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient client;
    private static HttpUrl clientServer;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * Static here, and the client is rebuilt whenever the override server changes; the library's
     * getOkHttpClient is an instance method and returns the client given to initClient.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        HttpUrl server = ServerOverride.server();
        if (client == null || !Objects.equals(server, clientServer)) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(ServerOverride.interceptor())
                    .build();
            clientServer = server;
        }
        return client;
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
