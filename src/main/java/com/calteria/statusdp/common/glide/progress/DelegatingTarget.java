/*
 * Target wrapper that passes each Glide callback, size query and request handle unchanged to the
 * wrapped target. ProgressTarget extends it: it does its own work in each hook and then calls
 * super, so the wrapped target still gets every event.
 */
package com.calteria.statusdp.common.glide.progress;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class DelegatingTarget<T> implements Target<T> {
    /**
     * Protected so subclasses can reach the wrapped target; it also holds the request that
     * setRequest stores.
     */
    protected final Target<T> target;

    public DelegatingTarget(Target<T> target) {
        super();
        this.target = target;
    }


    @Override
    public void onLoadCleared(Drawable placeholder) {
        target.onLoadCleared(placeholder);
    }

    @Override
    public void onResourceReady(T resource, Transition<? super T> glideAnimation) {
        target.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        target.onLoadFailed(errorDrawable);
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    /**
     * The size comes from the wrapped target, so the wrapper loads at whatever size that target
     * reports.
     */
    @Override
    public void getSize(SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
        target.removeCallback(cb);
    }
}
