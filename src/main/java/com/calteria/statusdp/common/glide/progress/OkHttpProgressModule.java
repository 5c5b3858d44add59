package com.calteria.statusdp.common.glide.progress;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.IOException;
import java.io.InputStream;

/**
 * dispatcher is static and only exists after registerComponents runs; before that, forget and
 * addProgressTarget do nothing.
 */
public final class OkHttpProgressModule extends LibraryGlideModule {
    private static ProgressDispatcher dispatcher;

    private static Interceptor createInterceptor(final ProgressListener listener) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Every response body is wrapped so that its reads report progress, keyed by
                // request.url().
                Request request = chain.request();
                Response originalResponse = chain.proceed(request);
                // The custom ResponseBody with progress
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(request.url(), originalResponse.body(), listener))
                        .build();
            }
        };
    }

    public static void forget(String url) {
        if (dispatcher != null) {
            dispatcher.remove(url);
        }
    }

    public static void addProgressTarget(String key, ProgressUpdater target) {
        if (dispatcher != null) {
            dispatcher.addTarget(key, target);
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        dispatcher = new ProgressDispatcher();

        // Registers the intercepting client for GlideUrl models, so only those
        // loads report progress.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(createInterceptor(dispatcher)).build();
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
