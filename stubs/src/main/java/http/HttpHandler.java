// Replacement for the MVPArt framework's global HTTP hook (not served): sees every request before
// it is sent and every response with its body text.
package http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface HttpHandler {
    Request onRequest(Interceptor.Chain chain, Request request);

    Response onResponse(String json, Interceptor.Chain chain, Response response);
}
