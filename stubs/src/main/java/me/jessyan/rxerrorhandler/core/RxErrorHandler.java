// Stand-in for the RxErrorHandler library (not served): passes errors to the configured listener.
package me.jessyan.rxerrorhandler.core;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

public class RxErrorHandler {
    private final Context context;
    private final ResponseErrorListener responseErrorListener;

    public RxErrorHandler(Context context, ResponseErrorListener responseErrorListener) {
        this.context = context;
        this.responseErrorListener = responseErrorListener;
    }

    public void handleError(Throwable t) {
        if (responseErrorListener != null) {
            responseErrorListener.handleResponseError(context, t);
        }
    }
}
