package com.calteria.statusdp.common.glide;

import android.content.Context;

import com.bumptech.glide.c.b.i;
import com.bumptech.glide.e_2;
import com.bumptech.glide.g.f;
import com.bumptech.glide.g.g;
import com.bumptech.glide.i_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.m;

import java.io.File;

/*
 * Request builder whose chained calls keep returning this type.
 */
public class GlideRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {

    GlideRequestBuilder(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(i strategy) {
        // When a() is not yet a GlideRequestOptions, the current b is merged into a fresh one
        // first, so earlier settings survive and b ends up that type.
        b = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().apply(b)).diskCacheStrategy(strategy);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> priority(i_2 priority) {
        b = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().apply(b)).priority(priority);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        b = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().apply(b)).placeholder(resourceId);
        return this;
    }

    /**
     * The load, listener, apply and transition methods only call super and cast. The overrides at
     * the bottom send the superclass calls here, so these must keep using super.
     */
    public GlideRequestBuilder<TranscodeType> loadFile(File file) {
        return (GlideRequestBuilder) super.a(file);
    }

    public GlideRequestBuilder<TranscodeType> loadObject(Object model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String path) {
        return (GlideRequestBuilder) super.a(path);
    }

    public GlideRequestBuilder<TranscodeType> listener(f<TranscodeType> requestListener) {
        return (GlideRequestBuilder) super.a(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> apply(g options) {
        return (GlideRequestBuilder) super.a(options);
    }

    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        b = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().apply(b)).errorPlaceholder(resourceId);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> transition(m<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder) super.a(transitionOptions);
    }

    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        b = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().apply(b)).overrideSize(width, height);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> dontTransform() {
        b = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().apply(b)).dontAnimate();
        return this;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Must call super.b(), since b() below delegates here.
     */
    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder) super.b();
    }

    @Override
    public k b() {
        return copy();
    }

    @Override
    public k a(f requestListener) {
        return listener(requestListener);
    }

    @Override
    public k a(g options) {
        return apply(options);
    }

    @Override
    public k a(m transitionOptions) {
        return transition(transitionOptions);
    }

    @Override
    public k a(File file) {
        return loadFile(file);
    }

    @Override
    public k a(Object model) {
        return loadObject(model);
    }

    @Override
    public k a(String path) {
        return loadString(path);
    }
}
