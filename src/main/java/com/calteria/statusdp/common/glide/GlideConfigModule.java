package com.calteria.statusdp.common.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.c.b.a.k;
import com.bumptech.glide.c.b.b.f;
import com.bumptech.glide.c.b.b.g;
import com.bumptech.glide.c.b.b.h;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.j;
import com.calteria.statusdp.AppData;
import com.calteria.statusdp.setting.Setting;

/**
 * Glide config settings
 */
public final class GlideConfigModule extends com.bumptech.glide.e.a_2 {

    /**
     * Both disk cache choices get the same byte limit; the choice depends only on whether external
     * storage is mounted when the module runs.
     */
    private com.bumptech.glide.c.b.b.a_2.a_3 createDiskCache(Context context,
                                                             int diskCacheSizeBytes) {
        boolean isExternalStorageMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return isExternalStorageMounted ? new f(context, diskCacheSizeBytes) : new g(context, diskCacheSizeBytes);
    }

    @Override
    public void a(Context context, f_2 builder) {
        Setting settings = AppData.getSettings();

        // Memory cache and bitmap pool get 1.5 times the calculated sizes
        com.bumptech.glide.c.b.b.j calculator = new com.bumptech.glide.c.b.b.j.a_2(context)
                .a(2.0f)
                .a();
        // Scaled by 1.5 and truncated to int, e.g. 20,000,000 bytes from the calculator becomes
        // 30,000,000.
        int memoryCacheSize = (int) (calculator.a() * 1.5);
        int bitmapPoolSize = (int) (1.5 * calculator.b());

        // getCacheSize is taken as megabytes: 100 gives 104,857,600 bytes. The product is int
        // arithmetic, so only values up to 2047 fit.
        builder.a(new h(memoryCacheSize))
                .a(new k(bitmapPoolSize))
                .a(createDiskCache(context, settings.getCacheSize() * 1024 * 1024));
    }

    @Override
    public void a(Context context, e_2 glide, j registry) {
    }
}
