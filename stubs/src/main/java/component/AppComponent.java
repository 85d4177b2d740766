// Replacement for the MVPArt framework's app component (not served): builds the HTTP stack from
// the AppConfig (Gson, OkHttp, Retrofit, each passed through the app's configuration callback)
// and holds the shared framework objects.
package component;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import cache.CacheFactory;
import http.HttpHandler;
import me.jessyan.art.http.ServerOverride;
import me.jessyan.art.integration.AppManager;
import me.jessyan.art.mvp.RepositoryManager;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import module.AppConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppComponent {
    private final AppManager appManager;
    private final RepositoryManager repositoryManager;
    private final RxErrorHandler rxErrorHandler;
    private final CacheFactory cacheFactory = new CacheFactory();

    /**
     * MVPArt builds this component with Dagger. Here it is built by hand in the constructor, so
     * each AppComponent makes its own OkHttp client and Retrofit, and replaces the AppManager
     * singleton through AppManager.init.
     */
    public AppComponent(Application application, AppConfig config) {
        this.appManager = AppManager.init(application);
        this.rxErrorHandler = new RxErrorHandler(application, config.responseErrorListener());

        GsonBuilder gsonBuilder = new GsonBuilder();
        if (config.gsonConfiguration() != null) {
            config.gsonConfiguration().configGson(application, gsonBuilder);
        }
        Gson gson = gsonBuilder.create();

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        HttpHandler handler = config.globalHttpHandler();
        if (handler != null) {
            clientBuilder.addInterceptor(chain -> {
                Request request = handler.onRequest(chain, chain.request());
                Response response = chain.proceed(request);
                return handler.onResponse(bodyText(response), chain, response);
            });
        }
        if (config.okhttpConfiguration() != null) {
            config.okhttpConfiguration().configOkhttp(application, clientBuilder);
        }
        // Added after the global handler and after any interceptors the configuration adds with
        // addInterceptor, so those still see the original URL while the server override rewrites
        // it later in the chain. MVPArt's client has no such rewrite.
        clientBuilder.addInterceptor(ServerOverride.interceptor());
        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(config.baseUrl())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));
        if (config.retrofitConfiguration() != null) {
            config.retrofitConfiguration().configRetrofit(application, retrofitBuilder);
        }
        this.repositoryManager = new RepositoryManager(retrofitBuilder.build());
    }

    /** The body as text when it is JSON or text, else null; the response itself stays readable. */
    private static String bodyText(Response response) throws IOException {
        if (response.body() == null) return null;
        MediaType type = response.body().contentType();
        if (type == null) return null;
        String subtype = type.subtype().toLowerCase();
        if (!"text".equals(type.type()) && !subtype.contains("json") && !subtype.contains("xml")) return null;
        return response.peekBody(Long.MAX_VALUE).string();
    }

    public AppManager appManager() {
        return appManager;
    }

    public RepositoryManager repositoryManager() {
        return repositoryManager;
    }

    public RxErrorHandler rxErrorHandler() {
        return rxErrorHandler;
    }

    public CacheFactory getCacheFactory() {
        return cacheFactory;
    }
}
