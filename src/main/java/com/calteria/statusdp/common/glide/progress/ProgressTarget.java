package com.calteria.statusdp.common.glide.progress;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public abstract class ProgressTarget<T> extends DelegatingTarget<T> implements ProgressUpdater {
    private String tag;
    /**
     * Progress is ignored until onLoadStarted(Drawable) registers this target, and again after
     * reset().
     */
    private boolean ignoreProgress = true;


    public ProgressTarget(Target<T> target) {
        this(null, target);
    }

    public ProgressTarget(String tag, Target<T> target) {
        super(target);
        this.tag = tag;
    }

    /**
     * Runs when the load ends in any way (ready, failed or cleared), before the matching hook. A
     * subclass that extends it must call super, which stops the progress reports.
     */
    protected void reset() {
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

        // A total of Long.MAX_VALUE routes to onComplete; onLoadStarted(Drawable) sends exactly
        // that right after registering.
        if (totalBytes == Long.MAX_VALUE) {
            onComplete();
        } else {
            onProgress(bytesRead, totalBytes);
        }
    }


    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Each end state unregisters and clears the tag before notifying, so later progress for
        // that key is dropped.
        reset();
        super.onLoadCleared(placeholder);
    }

    @Override
    public void onResourceReady(T resource, Transition<? super T> glideAnimation) {
        reset();
        onResourceReady();
        super.onResourceReady(resource, glideAnimation);
    }

    public final void setTag(String key) {
        tag = key;
    }

    /**
     * The URL of the load is the key its download progress is reported under.
     */
    public final void setUrl(String url) {
        setTag(url);
    }


    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // Registers under the current tag, so setTag has to come before onLoadStarted(Drawable)
        // runs.
        OkHttpProgressModule.addProgressTarget(tag, this);
        ignoreProgress = false;
        onLoadStarted();
        update(0, Long.MAX_VALUE);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        reset();
        onLoadFailed();
        showRetry();
        super.onLoadFailed(errorDrawable);
    }

    /**
     * Called after onLoadFailed(), so that the user can ask for the load again.
     */
    protected void showRetry() {
    }

    protected abstract void onResourceReady();

    protected abstract void onLoadFailed();

    protected abstract void onLoadStarted();
}
