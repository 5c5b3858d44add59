package com.calteria.statusdp.common.glide.progress;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.g.a.g;
import com.bumptech.glide.g.a.h;
import com.bumptech.glide.g.b.f;
import com.bumptech.glide.g.c_2;

/**
 * Forwards every call unchanged to the wrapped target. Subclasses that override a method must call
 * super to keep the wrapped target informed.
 */
public class DelegatingTarget<T> implements h<T> {
    protected final h<T> target;

    public DelegatingTarget(h<T> target) {
        super();
        this.target = target;
    }


    @Override
    public void a(Drawable placeholder) {
        target.a(placeholder);
    }

    @Override
    public void a(T resource, f<? super T> glideAnimation) {
        target.a(resource, glideAnimation);
    }

    @Override
    public void b(Drawable placeholder) {
        target.b(placeholder);
    }

    @Override
    public void c(Drawable errorDrawable) {
        target.c(errorDrawable);
    }

    @Override
    public void c() {
        target.c();
    }

    @Override
    public void d() {
        target.d();
    }

    @Override
    public void e() {
        target.e();
    }

    @Override
    public c_2 n_() {
        return target.n_();
    }

    @Override
    public void a(c_2 request) {
        target.a(request);
    }

    @Override
    public void a(g cb) {
        target.a(cb);
    }

    @Override
    public void b(g cb) {
        target.b(cb);
    }
}
