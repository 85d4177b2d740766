// Part of the MVPArt replacement (not served): points every HTTP request at a stand-in server when
// the system property "dooradmin.server" (e.g. http://127.0.0.1:8089) is set. Unset, nothing changes.
package me.jessyan.art.http;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

public final class ServerOverride {
    public static final String PROPERTY = "dooradmin.server";

    private ServerOverride() {
    }

    /** The stand-in server, or null when the property is unset. The only place it is read. */
    public static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) return null;
        return HttpUrl.get(value.trim());
    }

    /** The url with its scheme, host and port taken from the stand-in server, path and query kept. */
    public static HttpUrl rewrite(HttpUrl url) {
        return rewrite(url, server());
    }

    /** An OkHttp interceptor that sends each request to the server set when it was made. */
    public static Interceptor interceptor() {
        HttpUrl server = server();
        return chain -> {
            Request request = chain.request();
            if (server == null) return chain.proceed(request);
            return chain.proceed(request.newBuilder().url(rewrite(request.url(), server)).build());
        };
    }

    private static HttpUrl rewrite(HttpUrl url, HttpUrl server) {
        if (server == null) return url;
        return url.newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build();
    }
}
