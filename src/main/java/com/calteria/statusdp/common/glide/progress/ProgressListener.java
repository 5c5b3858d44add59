/*
 * Callback for download progress, fired from whichever thread reads the body, with the request
 * URL.
 */
package com.calteria.statusdp.common.glide.progress;

import okhttp3.HttpUrl;

public interface ProgressListener {

    void onProgress(HttpUrl url, long bytesRead, long totalBytes);

}
