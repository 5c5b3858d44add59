package com.calteria.statusdp.common.glide;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

/**
 * Two-step cache clear: clearMemory() runs in onPreExecute, clearDiskCache() in doInBackground.
 * The listener is held weakly, so a collected listener just gets no callbacks.
 */
public class CacheClearTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private WeakReference<CacheClearListener> callbackRef;

    public CacheClearTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... args) {
        // A task cancelled before it starts reports false and leaves the cache alone.
        if (isCancelled()) {
            return false;
        }
        try {
            // runs on a background thread
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            // Any exception becomes a false result, which reaches onFailure.
            return false;
        }

        return true;
    }

    /**
     * Set before execute(), or onPreExecute finds no listener.
     */
    public void setCallback(CacheClearListener callback) {
        callbackRef = new WeakReference<CacheClearListener>(callback);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (isCancelled()) {
            return;
        }
        // No listener set, or it was already collected: nothing to notify.
        if (callbackRef == null) {
            return;
        } else {
            if (callbackRef.get() == null) {
                return;
            }
        }

        if (success) {
            callbackRef.get().onSuccess();
        } else {
            callbackRef.get().onFailure();
        }
    }


    @Override
    protected void onPreExecute() {
        if (isCancelled()) {
            return;
        }
        // Without a live listener, the clearMemory() call below is skipped as well.
        if (callbackRef == null) {
            return;
        } else {
            if (callbackRef.get() == null) {
                return;
            }
        }

        callbackRef.get().onStart();
        // run in the UI thread
        Glide.get(context).clearMemory();
    }


    public interface CacheClearListener {
        void onSuccess();

        void onFailure();

        void onStart();
    }
}
