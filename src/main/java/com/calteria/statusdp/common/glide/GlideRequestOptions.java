package com.calteria.statusdp.common.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.c.b.i;
import com.bumptech.glide.c.d.a.l;
import com.bumptech.glide.c.h;
import com.bumptech.glide.c.j;
import com.bumptech.glide.c.n;
import com.bumptech.glide.g.g;
import com.bumptech.glide.i_2;

/*
 * Request options whose chained calls keep returning this type.
 */
public final class GlideRequestOptions extends g implements Cloneable {

    /**
     * Each typed method calls the superclass version and casts. It must use super, because the
     * matching override below calls back into it and an unqualified call would recurse forever.
     */
    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.a();
    }

    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.d();
    }

    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.e();
    }

    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.f();
    }

    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.g();
    }

    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.h();
    }

    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.i();
    }

    /*
     * @see com.bumptech.glide.g.g#a(float)
     */
    public final GlideRequestOptions sizeMultiplier(float multiplier) {
        return (GlideRequestOptions) super.a(multiplier);
    }

    /*
     * @see com.bumptech.glide.g.g#a(int, int)
     */
    public final GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    /*
     * @see com.bumptech.glide.g.g#a(com.bumptech.glide.c.d.a.l)
     */
    public final GlideRequestOptions downsample(l strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    /*
     * @see com.bumptech.glide.g.g#a(com.bumptech.glide.c.j<T>, T)
     */
    public final <T> GlideRequestOptions set(j<T> option, T value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    /*
     * @see com.bumptech.glide.g.g#a(com.bumptech.glide.c.n<android.graphics.Bitmap>)
     */
    public final GlideRequestOptions transform(n<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    /*
     * @see com.bumptech.glide.g.g#a(com.bumptech.glide.g.g)
     */
    public final GlideRequestOptions apply(g options) {
        return (GlideRequestOptions) super.a(options);
    }

    /*
     * @see com.bumptech.glide.g.g#a(com.bumptech.glide.i_2)
     */
    public final GlideRequestOptions priority(i_2 priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    /*
     * @see com.bumptech.glide.g.g#a(int)
     */
    public final GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }

    /*
     * @see com.bumptech.glide.g.g#b(com.bumptech.glide.c.b.i)
     */
    public final GlideRequestOptions diskCacheStrategy(i strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    /*
     * @see com.bumptech.glide.g.g#b(com.bumptech.glide.c.h)
     */
    public final GlideRequestOptions decodeFormat(h format) {
        return (GlideRequestOptions) super.b(format);
    }

    /*
     * @see com.bumptech.glide.g.g#b(java.lang.Class)
     */
    public final GlideRequestOptions decodeClass(Class<?> resourceClass) {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    /*
     * @see com.bumptech.glide.g.g#a(boolean)
     */
    public final GlideRequestOptions useAnimation(boolean enabled) {
        return (GlideRequestOptions) super.a(enabled);
    }

    /**
     * clone() and a() both go through copy(), so a copy keeps this type.
     */
    @Override
    public Object clone() {
        return copy();
    }


    /**
     * These overrides route the superclass's own calls to the typed methods above, so chaining
     * through the base type still returns GlideRequestOptions.
     */
    @Override
    public g a() {
        return copy();
    }

    @Override
    public g d() {
        return centerCrop();
    }

    @Override
    public g e() {
        return fitCenter();
    }

    @Override
    public g f() {
        return centerInside();
    }

    @Override
    public g g() {
        return dontAnimate();
    }

    @Override
    public g h() {
        return circleCrop();
    }

    @Override
    public g i() {
        return dontTransform();
    }

    @Override
    public g a(float multiplier) {
        return sizeMultiplier(multiplier);
    }

    @Override
    public g a(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public g a(l strategy) {
        return downsample(strategy);
    }

    /**
     * The type parameter is named Y here and T in set(); both bind the option's value type.
     */
    @Override
    public <Y> g a(j<Y> option, Y value) {
        return set(option, value);
    }

    @Override
    public g a(n<Bitmap> transformation) {
        return transform(transformation);
    }

    @Override
    public g a(g options) {
        return apply(options);
    }

    @Override
    public g a(i_2 priority) {
        return priority(priority);
    }

    @Override
    public g a(int resourceId) {
        return placeholder(resourceId);
    }

    /**
     * Reached from b(int) below; same super-call rule as the other typed methods.
     */
    public final GlideRequestOptions errorPlaceholder(int resourceId) {
        return (GlideRequestOptions) super.b(resourceId);
    }

    @Override
    public g b(int resourceId) {
        return errorPlaceholder(resourceId);
    }

    @Override
    public g b(i strategy) {
        return diskCacheStrategy(strategy);
    }

    @Override
    public g b(h format) {
        return decodeFormat(format);
    }

    @Override
    public g b(Class<?> resourceClass) {
        return decodeClass(resourceClass);
    }

    @Override
    public g a(boolean enabled) {
        return useAnimation(enabled);
    }

    /**
     * Reached from b(boolean) below. Calling b(skip) instead of super.b(skip) here would loop back
     * through the override.
     */
    public final GlideRequestOptions setSkipCache(boolean skip) {
        return (GlideRequestOptions) super.b(skip);
    }

    @Override
    public g b(boolean skip) {
        return setSkipCache(skip);
    }
}
