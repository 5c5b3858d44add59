/*
 * Carries one progress update to the main thread for ProgressDispatcher. The target is held
 * weakly, so once the target is collected, run() does nothing.
 */
package com.calteria.statusdp.common.glide.progress;

import java.lang.ref.WeakReference;

public class ProgressRunnable implements Runnable {
    private final long bytesRead;
    private final long totalBytes;
    private final WeakReference<ProgressUpdater> targetRef;

    public ProgressRunnable(long bytesRead, long totalBytes, ProgressUpdater target) {
        this.bytesRead = bytesRead;
        this.totalBytes = totalBytes;
        targetRef = new WeakReference<ProgressUpdater>(target);
    }

    @Override
    public void run() {
        ProgressUpdater target = targetRef.get();
        if (target != null) {
            target.update(bytesRead, totalBytes);
        }
    }
}
