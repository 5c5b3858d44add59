package com.calteria.statusdp.common.glide.progress;

public interface ProgressUpdater {

    /**
     *
     * @return Minimum percent of progress granularity to dispatch
     */
    float getGranularity();

    /**
     * Usually reached through a main-thread post from ProgressDispatcher;
     * ProgressTarget.onLoadStarted(Drawable) also calls it directly.
     */
    void update(long bytesRead, long totalBytes);
}
