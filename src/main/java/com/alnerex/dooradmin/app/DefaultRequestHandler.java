/*
 * Global HTTP hook that returns every request and response unchanged; onResponse receives the
 * response body as json but does not read it.
 */
package com.alnerex.dooradmin.app;

import android.content.Context;

import http.HttpHandler;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultRequestHandler implements HttpHandler {
    private Context context;

    public DefaultRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public Request onRequest(Interceptor.Chain chain, Request request) {
        //如果用不到就直接return request;
        return request;
    }

    @Override
    public Response onResponse(String json, Interceptor.Chain chain, Response response) {
        return response;
    }
}
