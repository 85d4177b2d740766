/*
 * Supplies app-wide settings the framework reads at startup: base URL, image loader, HTTP hook,
 * error listener, and adjustments to Gson, OkHttp, Retrofit and the response cache. It also
 * registers AppInitModule as the application delegate and ToolbarActivityCallbacks for every
 * activity. A fragment callback retains each created fragment across activity recreation.
 */
package com.alnerex.dooradmin.app;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cache.ResponseCache;

import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lifecycle.AppDelegate;

import me.jessyan.art.http.imageloader.glide.GlideImageLoaderStrategy;
import me.jessyan.art.http.log.RequestInterceptor;
import me.jessyan.art.integration.ConfigModule;

import module.AppConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class GlobalConfiguration implements ConfigModule {
    @Override
    public void applyOptions(Context context, AppConfig.Builder builder) {
        // Level NONE turns off request and response logging by the interceptor.
        builder.printHttpLogLevel(RequestInterceptor.Level.NONE)
                .baseUrl("https://api.property.example")
                .imageLoaderStrategy(new GlideImageLoaderStrategy())
                .globalHttpHandler(new DefaultRequestHandler(context))
                .responseErrorListener(new ErrorMessageHandler())
                .gsonConfiguration((context1, gsonBuilder) -> configureGson(context1, gsonBuilder))
                .okhttpConfiguration((context1, clientBuilder) -> configureOkHttp(context1, clientBuilder))
                .retrofitConfiguration((context1, retrofitBuilder) -> configureRetrofit(context1, retrofitBuilder))
                .cacheConfiguration((context1, options) -> configureOptions(context1, options));
    }

    private static void configureGson(Context context, GsonBuilder gsonBuilder) {
        // Null fields are written as JSON null instead of being dropped, and maps with complex
        // keys are written as arrays of key-value pairs.
        gsonBuilder.serializeNulls()
                .enableComplexMapKeySerialization();
    }

    private static void configureOkHttp(Context context, OkHttpClient.Builder builder) {
        // Only the write timeout changes; connect and read timeouts keep OkHttp's defaults.
        builder.writeTimeout(10, TimeUnit.SECONDS);
    }

    private static void configureRetrofit(Context context, Retrofit.Builder retrofitBuilder) {
    }

    private static ResponseCache configureOptions(Context context, ResponseCache.Builder options) {
        options.useExpiredData(true);
        return null;
    }

    @Override
    public void injectAppLifecycle(Context context, List<AppDelegate> modules) {
        // AppInitModule's onCreate runs because of this registration.
        modules.add(new AppInitModule());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        lifecycles.add(new ToolbarActivityCallbacks());
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        lifecycles.add(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                // Keeps each fragment instance when its activity is recreated, such as on
                // rotation; it applies to every fragment created through any fragment manager this
                // callback is registered with.
                f.setRetainInstance(true);
            }

            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            }
        });
    }
}
