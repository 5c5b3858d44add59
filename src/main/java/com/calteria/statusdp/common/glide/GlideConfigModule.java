/*
 * Sets Glide's app-wide caches when Glide builds itself. The memory cache and bitmap pool are
 * enlarged from the library's calculated sizes, and the disk cache size comes from the user's
 * settings in megabytes. The disk cache goes on external storage when it is mounted and on
 * internal storage otherwise. No components are registered.
 */
package com.calteria.statusdp.common.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.calteria.statusdp.AppData;
import com.calteria.statusdp.setting.Setting;

/**
 * Glide config settings
 */
public final class GlideConfigModule extends AppGlideModule {

    private DiskCache.Factory createDiskCache(Context context,
                                                             int diskCacheSizeBytes) {
        // Any state other than MEDIA_MOUNTED, including read-only, falls back to the internal
        // cache directory.
        boolean isExternalStorageMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return isExternalStorageMounted ? new ExternalCacheDiskCacheFactory(context, diskCacheSizeBytes) : new InternalCacheDiskCacheFactory(context, diskCacheSizeBytes);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Setting settings = AppData.getSettings();

        // Memory cache and bitmap pool get 1.5 times the calculated sizes
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2.0f)
                .build();
        int memoryCacheSize = (int) (calculator.getMemoryCacheSize() * 1.5);
        int bitmapPoolSize = (int) (1.5 * calculator.getBitmapPoolSize());

        builder.setMemoryCache(new LruResourceCache(memoryCacheSize))
                .setBitmapPool(new LruBitmapPool(bitmapPoolSize))
                .setDiskCache(createDiskCache(context, settings.getCacheSize() * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
