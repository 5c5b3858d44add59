package com.bumptech.glide;

import android.content.Context;

import com.calteria.statusdp.common.glide.GlideConfigModule;
import com.calteria.statusdp.common.glide.progress.OkHttpProgressModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app's part of Glide's set-up, which Glide's annotation processor writes for an app with an
 * AppGlideModule (this build runs no annotation processor). Glide finds it by this name: it applies
 * GlideConfigModule's cache options, registers OkHttpProgressModule's loader and then
 * GlideConfigModule's components, and makes each request manager an ImageLoader.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideConfigModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new GlideConfigModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The progress module registers its loader before GlideConfigModule registers its
        // components. Where both touch the same entry in the Registry, GlideConfigModule's call is
        // the later one.
        new OkHttpProgressModule().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules declared in the manifest is left to GlideConfigModule.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No library module is excluded.
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
