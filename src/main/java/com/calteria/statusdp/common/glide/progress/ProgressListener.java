package com.calteria.statusdp.common.glide.progress;

import a.t;

public interface ProgressListener {

    /**
     * Called from inside the body's read, on whichever thread reads it.
     */
    void onProgress(t url, long bytesRead, long totalBytes);

}
