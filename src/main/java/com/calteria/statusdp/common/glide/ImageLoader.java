/*
 * Request manager that hands out a GlideRequestBuilder for every load or as* call and stores its
 * default options as GlideRequestOptions. Its load methods forward to typed twins that call
 * RequestManager and cast the result. The casts hold because builder creation runs through the
 * as(Class) override. ImageLoaderFactory casts Glide's managers to this type.
 */
package com.calteria.statusdp.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/*
 * Request manager that hands out GlideRequestBuilder instances.
 */
public class ImageLoader extends RequestManager {
    public ImageLoader(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // A plain RequestOptions is merged into a fresh GlideRequestOptions. Builders then start
        // from options of that type, so their option setters skip the conversion step.
        super.setRequestOptions(requestOptions instanceof GlideRequestOptions
                ? (GlideRequestOptions) requestOptions : new GlideRequestOptions().apply(requestOptions));
    }

    public GlideRequestBuilder<Drawable> loadDrawableFromFile(File file) {
        return (GlideRequestBuilder) super.load(file);
    }

    public GlideRequestBuilder<Drawable> loadDrawableFromObject(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    public GlideRequestBuilder<Drawable> loadDrawable(String path) {
        return (GlideRequestBuilder) super.load(path);
    }

    /**
     * Overrides the superclass's as(Class), so its calls come here too and the manager hands out
     * GlideRequestBuilder.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // glide and context are fields inherited from RequestManager.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder) super.asBitmap();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }

    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder) super.asFile();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(File file) {
        return loadDrawableFromFile(file);
    }

    /**
     * Declared with the raw RequestBuilder return type, but the object returned is still a
     * GlideRequestBuilder<Drawable>.
     */
    @Override
    public RequestBuilder load(Object model) {
        return loadDrawableFromObject(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String path) {
        return loadDrawable(path);
    }
}
