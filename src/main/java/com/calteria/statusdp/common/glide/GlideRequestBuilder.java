/*
 * Its option setters store a GlideRequestOptions, and its Glide overrides return this same builder
 * typed. Option setters such as priority or override first convert the current options to
 * GlideRequestOptions and then call its typed method. The load, listener, apply and transition
 * overrides each go to a typed twin that calls the superclass and casts the result.
 * ImageLoader.as(Class) creates the instances.
 */
package com.calteria.statusdp.common.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/*
 * Request builder whose chained calls keep returning this type.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package, such as ImageLoader.as(Class), creates
     * builders.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // When getMutableOptions() is not yet a GlideRequestOptions, requestOptions is merged into
        // a fresh one first, so earlier settings survive and requestOptions ends up that type.
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().apply(requestOptions)).diskCacheStrategy(strategy);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        // Uses the same conversion as diskCacheStrategy above. The pattern repeats in placeholder,
        // error, override and dontTransform, which call GlideRequestOptions' final methods such as
        // errorPlaceholder and overrideSize.
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().apply(requestOptions)).priority(priority);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().apply(requestOptions)).placeholder(resourceId);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> loadFile(File file) {
        // The cast relies on super.load returning this builder, which is a GlideRequestBuilder;
        // the other typed twins below rely on the same.
        return (GlideRequestBuilder) super.load(file);
    }

    public GlideRequestBuilder<TranscodeType> loadObject(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String path) {
        return (GlideRequestBuilder) super.load(path);
    }

    public GlideRequestBuilder<TranscodeType> listenerTyped(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder) super.listener(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> applyTyped(RequestOptions options) {
        return (GlideRequestBuilder) super.apply(options);
    }

    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().apply(requestOptions)).errorPlaceholder(resourceId);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> transitionTyped(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder) super.transition(transitionOptions);
    }

    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height go to GlideRequestOptions.overrideSize, that class's final route to
        // RequestOptions.override.
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().apply(requestOptions)).overrideSize(width, height);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> dontTransform() {
        // In Glide, dontTransform drops any transformation set earlier on these options.
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().apply(requestOptions)).dontTransform();
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return copy();
    }

    /**
     * Must call super.clone(), since clone() above delegates here.
     */
    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder) super.clone();
    }

    /**
     * Each override below forwards to a typed twin above that makes the super call. If a twin
     * called the overridden name instead of super, the two would call each other without end.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return listenerTyped(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions options) {
        return applyTyped(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return transitionTyped(transitionOptions);
    }

    /**
     * The three load overloads keep their model types apart: File, String and any other Object
     * each go to their own twin and their own super.load overload.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        return loadFile(file);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return loadObject(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String path) {
        return loadString(path);
    }
}
