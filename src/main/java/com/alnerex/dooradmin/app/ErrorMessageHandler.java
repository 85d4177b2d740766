/*
 * Turns any network-layer error into one short toast. It logs the message under the Catch-Error
 * tag, then picks a text by exception type, and for HTTP errors by status code. Checks run in
 * order and the first match wins; anything unmatched shows the default unknown-error text.
 */
package com.alnerex.dooradmin.app;

import android.content.Context;
import android.net.ParseException;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import com.orhanobut.logger.Logger;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.json.JSONException;

import retrofit2.HttpException;

public class ErrorMessageHandler implements ResponseErrorListener {
    @Override
    public void handleResponseError(Context context, Throwable t) {
        Logger.t("Catch-Error").d(t.getMessage());
        String title = "未知错误";
        if (t instanceof UnknownHostException) {
            title = "网络不可用";
        } else if (t instanceof SocketTimeoutException) {
            title = "请求网络超时";
        } else if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            title = getHttpErrorMessage(httpException);
        } else if (t instanceof JsonParseException
                || t instanceof ParseException
                || t instanceof JSONException
                || t instanceof JsonIOException) {
            title = "数据解析错误";
        }
        ToastUtils.showShort(title);
    }

    /**
     * Only 500, 404, 403 and 307 get fixed texts; any other code, such as 401, shows the
     * exception's own message.
     */
    private String getHttpErrorMessage(HttpException t) {
        if (t.code() == 500) {
            return "服务器发生错误";
        } else if (t.code() == 404) {
            return "请求地址不存在";
        } else if (t.code() == 403) {
            return "请求被服务器拒绝";
        } else if (t.code() == 307) {
            return "请求被重定向到其他页面";
        } else {
            return t.message();
        }
    }
}
