/*
 * Every setter in this options subclass returns a GlideRequestOptions. Most setters come in pairs:
 * a final typed method that calls the superclass and casts, and an override of the library name
 * that forwards to it, so a call through either name reaches the same super call. The casts depend
 * on the superclass setters returning this options object. ImageLoader and GlideRequestBuilder
 * turn plain RequestOptions into this type before use.
 */
package com.calteria.statusdp.common.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/*
 * Request options whose chained calls keep returning this type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * This is the one place that calls super.clone(). clone() forwards here, so calling clone()
     * from this method would loop.
     */
    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.clone();
    }

    /**
     * Goes to super.optionalCenterCrop(), and optionalCenterCrop() below forwards back here, so
     * both names give the same result.
     */
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    /**
     * fitCenter and centerInside pair with optionalFitCenter and optionalCenterInside in the same
     * way.
     */
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    /**
     * Calls super.lock(), and the lock() override below forwards here, so lock() and circleCrop()
     * have one effect.
     */
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.lock();
    }

    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    /*
     * @see RequestOptions#sizeMultiplier(float)
     */
    public final GlideRequestOptions sizeMultiplier(float multiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(multiplier);
    }

    /*
     * @see RequestOptions#override(int, int)
     */
    public final GlideRequestOptions overrideSize(int width, int height) {
        // Width and height are in pixels; Glide's Target.SIZE_ORIGINAL asks for the source size.
        return (GlideRequestOptions) super.override(width, height);
    }

    /*
     * @see RequestOptions#downsample(DownsampleStrategy)
     */
    public final GlideRequestOptions downsampleTyped(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    /*
     * @see RequestOptions#set(Option<T>, T)
     */
    public final <T> GlideRequestOptions setTyped(Option<T> option, T value) {
        // T ties value to the option's declared type, so a mismatched value fails at compile time.
        return (GlideRequestOptions) super.set(option, value);
    }

    /*
     * @see RequestOptions#transform(Transformation<Bitmap>)
     */
    public final GlideRequestOptions transformTyped(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    /*
     * @see RequestOptions#apply(RequestOptions)
     */
    public final GlideRequestOptions applyTyped(RequestOptions options) {
        // Merges the given options into these; settings made on options take over from the same
        // settings here.
        return (GlideRequestOptions) super.apply(options);
    }

    /*
     * @see RequestOptions#priority(Priority)
     */
    public final GlideRequestOptions priorityTyped(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    /*
     * @see RequestOptions#placeholder(int)
     */
    public final GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    /*
     * @see RequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    public final GlideRequestOptions diskCacheStrategyTyped(DiskCacheStrategy strategy) {
        // In Glide, DiskCacheStrategy decides whether source data, transformed results, both or
        // neither are written to disk.
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    /*
     * @see RequestOptions#signature(Key)
     */
    public final GlideRequestOptions signatureTyped(Key signature) {
        // The signature key becomes part of the cache key, so changing it makes Glide load again
        // instead of using a cached result.
        return (GlideRequestOptions) super.signature(signature);
    }

    /*
     * @see RequestOptions#decode(Class)
     */
    public final GlideRequestOptions decodeClass(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    /*
     * @see RequestOptions#useAnimationPool(boolean)
     */
    public final GlideRequestOptions useAnimationPoolTyped(boolean enabled) {
        return (GlideRequestOptions) super.useAnimationPool(enabled);
    }

    /**
     * clone() goes through copy(), so a copy keeps this type.
     */
    @Override
    public GlideRequestOptions clone() {
        return copy();
    }


    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return centerCrop();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return fitCenter();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return centerInside();
    }

    @Override
    public GlideRequestOptions lock() {
        return circleCrop();
    }

    /**
     * autoClone has no typed twin here and calls super directly; the cast relies on that call
     * returning this object.
     */
    @Override
    public GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return downsampleTyped(strategy);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        return setTyped(option, value);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return transformTyped(transformation);
    }

    @Override
    public GlideRequestOptions apply(RequestOptions options) {
        return applyTyped(options);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return priorityTyped(priority);
    }

    /**
     * Reached from error(int) below; same super-call rule as the other typed methods.
     */
    public final GlideRequestOptions errorPlaceholder(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @Override
    public GlideRequestOptions error(int resourceId) {
        return errorPlaceholder(resourceId);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return diskCacheStrategyTyped(strategy);
    }

    @Override
    public GlideRequestOptions signature(Key signature) {
        return signatureTyped(signature);
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return decodeClass(resourceClass);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean enabled) {
        return useAnimationPoolTyped(enabled);
    }

    /**
     * Reached from skipMemoryCache(boolean) below. Calling it instead of
     * super.skipMemoryCache(skip) here would loop back through the override.
     */
    public final GlideRequestOptions setSkipCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean skip) {
        return setSkipCache(skip);
    }
}
