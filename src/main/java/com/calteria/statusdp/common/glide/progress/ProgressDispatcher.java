/*
 * Receives byte counts from response bodies and finds the updater registered under the request
 * URL. Updates that stay within the same progress step are dropped, and the rest are posted to the
 * main thread. Both maps are static, so every instance shares the registrations; a download that
 * reaches its total is unregistered.
 */
package com.calteria.statusdp.common.glide.progress;

import okhttp3.HttpUrl;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ProgressDispatcher implements ProgressListener {
    private static final Map<String, ProgressUpdater> targets = Collections.synchronizedMap(new HashMap<String, ProgressUpdater>());
    private static final Map<String, Long> lastPercent = Collections.synchronizedMap(new HashMap<String, Long>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean shouldDispatch(String url, long bytesRead, long totalBytes, float granularity) {
        if (granularity == 0 || bytesRead == 0) {
            return true;
        }

        if (totalBytes == bytesRead) {
            return true;
        }

        // With granularity 1, 512 of 2048 bytes gives 25, and a later read at 530 bytes still
        // gives 25, so it is skipped. Granularity 5 turns 512 of 2048 into 5, so each step is 5%
        // wide.
        long percent = (long) (100f * bytesRead / totalBytes / granularity);
        Long currentProgress = lastPercent.get(url);
        if (currentProgress == null || percent != currentProgress) {
            lastPercent.put(url, percent);
            return true;
        }

        return false;
    }

    @Override
    public void onProgress(HttpUrl url, long bytesRead, long totalBytes) {
        String key = url.toString();
        ProgressUpdater target = targets.get(key);
        if (target == null) {
            return;
        }

        // Unregisters before dispatching, so this last update still goes out but later reads for
        // the same URL find no target.
        if (totalBytes <= bytesRead) {
            remove(key);
        }


        if (shouldDispatch(key, bytesRead, totalBytes, target.getGranularity())) {
            handler.post(new ProgressRunnable(bytesRead, totalBytes, target));
        }
    }

    public void remove(String key) {
        targets.remove(key);
        lastPercent.remove(key);
    }

    public void addTarget(String key, ProgressUpdater target) {
        targets.put(key, target);
    }
}
