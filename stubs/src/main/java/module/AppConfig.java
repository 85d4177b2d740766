// Replacement for the MVPArt framework's global configuration (not served): what
// ConfigModule.applyOptions sets, read when the app component builds its HTTP stack. The log
// level, image loader and response-cache options are only kept: the app does not use them.
package module;

import android.content.Context;

import cache.ResponseCache;
import com.google.gson.GsonBuilder;
import http.HttpHandler;
import me.jessyan.art.http.imageloader.glide.GlideImageLoaderStrategy;
import me.jessyan.art.http.log.RequestInterceptor;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class AppConfig {
    private final Builder builder;

    private AppConfig(Builder builder) {
        this.builder = builder;
    }

    public String baseUrl() {
        return builder.baseUrl;
    }

    public HttpHandler globalHttpHandler() {
        return builder.globalHttpHandler;
    }

    public ResponseErrorListener responseErrorListener() {
        return builder.responseErrorListener;
    }

    public GsonConfiguration gsonConfiguration() {
        return builder.gsonConfiguration;
    }

    public OkhttpConfiguration okhttpConfiguration() {
        return builder.okhttpConfiguration;
    }

    public RetrofitConfiguration retrofitConfiguration() {
        return builder.retrofitConfiguration;
    }

    public interface GsonConfiguration {
        void configGson(Context context, GsonBuilder builder);
    }

    public interface OkhttpConfiguration {
        void configOkhttp(Context context, OkHttpClient.Builder builder);
    }

    public interface RetrofitConfiguration {
        void configRetrofit(Context context, Retrofit.Builder builder);
    }

    public interface CacheConfiguration {
        ResponseCache configCache(Context context, ResponseCache.Builder builder);
    }

    public static final class Builder {
        private String baseUrl;
        private RequestInterceptor.Level printHttpLogLevel;
        private GlideImageLoaderStrategy imageLoaderStrategy;
        private HttpHandler globalHttpHandler;
        private ResponseErrorListener responseErrorListener;
        private GsonConfiguration gsonConfiguration;
        private OkhttpConfiguration okhttpConfiguration;
        private RetrofitConfiguration retrofitConfiguration;
        private CacheConfiguration cacheConfiguration;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder printHttpLogLevel(RequestInterceptor.Level level) {
            this.printHttpLogLevel = level;
            return this;
        }

        public Builder imageLoaderStrategy(GlideImageLoaderStrategy imageLoaderStrategy) {
            this.imageLoaderStrategy = imageLoaderStrategy;
            return this;
        }

        public Builder globalHttpHandler(HttpHandler handler) {
            this.globalHttpHandler = handler;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.responseErrorListener = listener;
            return this;
        }

        public Builder gsonConfiguration(GsonConfiguration gsonConfiguration) {
            this.gsonConfiguration = gsonConfiguration;
            return this;
        }

        public Builder okhttpConfiguration(OkhttpConfiguration okhttpConfiguration) {
            this.okhttpConfiguration = okhttpConfiguration;
            return this;
        }

        public Builder retrofitConfiguration(RetrofitConfiguration retrofitConfiguration) {
            this.retrofitConfiguration = retrofitConfiguration;
            return this;
        }

        public Builder cacheConfiguration(CacheConfiguration cacheConfiguration) {
            this.cacheConfiguration = cacheConfiguration;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
