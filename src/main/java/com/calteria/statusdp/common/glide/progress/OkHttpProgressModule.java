package com.calteria.statusdp.common.glide.progress;

import a.aa;
import a.ac;
import a.u;
import a.x;

import android.content.Context;

import com.bumptech.glide.e.d;
import com.bumptech.glide.e_2;
import com.bumptech.glide.j;

import java.io.IOException;
import java.io.InputStream;

/**
 * dispatcher is static and only exists after a(Context, ...) runs; before that, forget and
 * addProgressTarget do nothing.
 */
public final class OkHttpProgressModule extends d {
    private static ProgressDispatcher dispatcher;

    private static u createInterceptor(final ProgressListener listener) {
        return new u() {
            @Override
            public ac a(u.a_2 chain) throws IOException {
                // Every response body is wrapped so that its reads report progress, keyed by
                // request.a().
                aa request = chain.a();
                ac originalResponse = chain.a(request);
                // The custom ResponseBody with progress
                return originalResponse.h()
                        .a(new ProgressResponseBody(request.a(), originalResponse.g(), listener))
                        .a();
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
    public void a(Context context, e_2 glide, j registry) {
        dispatcher = new ProgressDispatcher();

        // Registers the intercepting client for com.bumptech.glide.c.c.g models, so only those
        // loads report progress.
        x client = new x.a_2().a(createInterceptor(dispatcher)).a();
        registry.b(com.bumptech.glide.c.c.g.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.c_2.a_2(client));
    }
}
