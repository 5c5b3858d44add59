package com.calteria.statusdp.picture.detail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.Target;
import com.calteria.statusdp.common.glide.progress.ProgressTarget;

/**
 * Switches the thumbnail, picture, progress and retry views between loading, progress, failure and
 * reset states.
 */
public class PictureLoadingTarget<T> extends ProgressTarget<T> {

    private final ImageView thumbnailView;
    private final ImageView pictureView;
    private final ProgressBar progressBar;
    private final ImageButton retryButton;

    public PictureLoadingTarget(Target<T> delegate, ImageView thumbnailView, ImageView pictureView, ProgressBar progressBar, ImageButton retryButton) {
        super(delegate);
        this.thumbnailView = thumbnailView;
        this.pictureView = pictureView;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
    }

    @Override
    protected void onLoadStarted() {
        thumbnailView.setVisibility(View.VISIBLE);
        pictureView.setVisibility(View.GONE);
        // Stays indeterminate until the first progress report, because the total size is unknown
        // before then.
        progressBar.setIndeterminate(true);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    protected void onProgress(long current, long total) {
        progressBar.setIndeterminate(false);
        // Percent done, for example 512 of 2048 bytes gives 25. Multiplying as a long keeps large
        // byte counts from overflowing, but total must not be 0.
        progressBar.setProgress((int) ((current * 100L) / total));
    }

    @Override
    protected void onLoadFailed() {
        thumbnailView.setVisibility(View.GONE);
        pictureView.setVisibility(View.VISIBLE);
        // The retry button is left as it is. showRetry reveals it separately.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void showRetry() {
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onComplete() {
        // Told when the size of the download is not known yet (as the load starts), so the bar
        // stays indeterminate.
        progressBar.setIndeterminate(true);
    }

    @Override
    protected void onResourceReady() {
        // pictureView is the view the delegate draws into, the failure drawable or the picture, so
        // it shows the delivered picture after reset() has hidden every view.
        pictureView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void reset() {
        super.reset();
        // Hides all four views, so nothing is visible until the next load starts.
        thumbnailView.setVisibility(View.GONE);
        pictureView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }
}
