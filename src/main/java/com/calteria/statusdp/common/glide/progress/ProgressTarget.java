package com.calteria.statusdp.common.glide.progress;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.g.a.h;
import com.bumptech.glide.g.b.f;

public abstract class ProgressTarget<T> extends DelegatingTarget<T> implements ProgressUpdater {
    private String tag;
    /**
     * Progress is ignored until b() registers this target, and again after reset().
     */
    private boolean ignoreProgress = true;


    public ProgressTarget(h<T> target) {
        this(null, target);
    }

    public ProgressTarget(String tag, h<T> target) {
        super(target);
        this.tag = tag;
    }

    private void reset() {
        ignoreProgress = true;
        // "" + tag turns a null tag into the string "null" rather than passing null.
        OkHttpProgressModule.forget("" + tag);
        tag = null;
    }


    protected abstract void onProgress(long bytesRead, long totalBytes);

    protected abstract void onComplete();


    @Override
    public float getGranularity() {
        // 1.0 means at most one dispatch per whole percent.
        return 1.0f;
    }

    @Override
    public void update(long bytesRead, long totalBytes) {
        if (ignoreProgress) {
            return;
        }

        // A total of Long.MAX_VALUE routes to onComplete; b() sends exactly that right after
        // registering.
        if (totalBytes == Long.MAX_VALUE) {
            onComplete();
        } else {
            onProgress(bytesRead, totalBytes);
        }
    }


    @Override
    public void a(Drawable placeholder) {
        // Each end state unregisters and clears the tag before notifying, so later progress for
        // that key is dropped.
        reset();
        onLoadStarted();
        super.a(placeholder);
    }

    @Override
    public void a(T resource, f<? super T> glideAnimation) {
        reset();
        onResourceReady();
        super.a(resource, glideAnimation);
    }

    public final void setTag(String key) {
        tag = key;
    }


    @Override
    public void b(Drawable errorDrawable) {
        super.b(errorDrawable);
        // Registers under the current tag, so setTag has to come before b() runs.
        OkHttpProgressModule.addProgressTarget(tag, this);
        ignoreProgress = false;
        update(0, Long.MAX_VALUE);
    }

    @Override
    public void c(Drawable errorDrawable) {
        reset();
        onLoadFailed();
        super.c(errorDrawable);
    }

    protected abstract void onResourceReady();

    protected abstract void onLoadFailed();

    protected abstract void onLoadStarted();
}
