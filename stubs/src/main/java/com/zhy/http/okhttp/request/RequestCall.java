// Stand-in for the okhttputils library (com.zhy.http.okhttp, not served): sends one built request
// through OkHttpUtils' client and reports to the callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    /**
     * Always 0 in this stub; the library passes on the id set with the request builder's id(int).
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        // A null callback fails here, while the library puts a do-nothing default callback in its
        // place.
        callback.onBefore(request, id);
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, response code: " + response.code()), callback);
                        return;
                    }
                    T result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnMainThread(() -> {
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(Call call, Exception e, Callback<?> callback) {
        OkHttpUtils.runOnMainThread(() -> {
            callback.onError(call, e, id);
            callback.onAfter(id);
        });
    }
}
