package com.calteria.statusdp.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.d.h;
import com.bumptech.glide.d.m;
import com.bumptech.glide.e_2;
import com.bumptech.glide.g.g;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

import java.io.File;

/*
 * Request manager that hands out GlideRequestBuilder instances.
 */
public class ImageLoader extends l {
    public ImageLoader(e_2 glide, h lifecycle, m requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    protected void a(g requestOptions) {
        super.a(requestOptions instanceof GlideRequestOptions
                ? (GlideRequestOptions) requestOptions : new GlideRequestOptions().apply(requestOptions));
    }

    public GlideRequestBuilder<Drawable> loadDrawableFromFile(File file) {
        return (GlideRequestBuilder) super.a(file);
    }

    public GlideRequestBuilder<File> loadFileFromObject(Object model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<Drawable> loadDrawable(String path) {
        return (GlideRequestBuilder) super.a(path);
    }

    /**
     * The override of a(Class) below routes the superclass here, so the manager hands out
     * GlideRequestBuilder.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder) super.f();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder) super.g();
    }

    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder) super.h();
    }

    @Override
    public k f() {
        return asBitmap();
    }

    @Override
    public k g() {
        return asDrawable();
    }

    @Override
    public k h() {
        return asFile();
    }

    /**
     * These overrides route the untyped entry points to the typed methods above. The typed methods
     * call super, so calling the unqualified name there would recurse.
     */
    @Override
    public k a(File file) {
        return loadDrawableFromFile(file);
    }

    @Override
    public k a(Object model) {
        return loadFileFromObject(model);
    }

    @Override
    public k a(String path) {
        return loadDrawable(path);
    }

    @Override
    public <ResourceType> k a(Class<ResourceType> resourceClass) {
        return as(resourceClass);
    }
}
