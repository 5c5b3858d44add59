/*
 * Wires the activity's view fields and click handlers to a layout. The constructor finds each view
 * by id under the given root, casts it to the field's type and stores it in the activity; for six
 * clickable views it also attaches a DebouncingOnClickListener that forwards to the matching
 * handler. Those six views are kept here so unbind can detach their listeners. unbind nulls every
 * field and listener and can succeed only once.
 */
package com.calteria.statusdp.picture.detail;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;

public class PictureDetailActivity_ViewBinding implements Unbinder {
	/**
	 * Held until unbind; null afterwards marks the binding as cleared.
	 */
	private PictureDetailActivity activity;
	/**
	 * Kept only so unbind can remove the click listener, as are the other five view fields below.
	 */
	private View pictureView;
	private View refreshButtonView;
	private View favoriteButtonView;
	private View shareButtonView;
	private View reportButtonView;
	private View saveButtonView;

	public PictureDetailActivity_ViewBinding(final PictureDetailActivity activity, View view) {
		this.activity = activity;

		// Each required lookup throws, naming the described field, if the id is missing or its
		// view has another type, so the layout must contain every id used here.
		activity.mRoot = Utils.findRequiredViewAsType(view, R.id.clRoot, "field 'mRoot'", CoordinatorLayout.class);
		activity.mAppBar = Utils.findRequiredViewAsType(view, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
		activity.mToolBar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
		activity.mThumbnail = Utils.findRequiredViewAsType(view, R.id.ivThumbnail, "field 'mThumbnail'", ImageView.class);
		// A clickable view is found once, cast into the activity field, kept for unbind and then
		// given its listener. The description string names both field and method for error
		// messages.
		View pictureView = Utils.findRequiredView(view, R.id.ivPicture, "field 'mPicture' and method 'onPictureImageViewClick'");
		activity.mPicture = Utils.castView(pictureView, R.id.ivPicture, "field 'mPicture'", ImageView.class);
		this.pictureView = pictureView;
		// The debouncing listener ignores clicks until a reset it posts to the view's queue has
		// run, so rapid repeated taps start the handler only once.
		pictureView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onPictureImageViewClick();
			}
		});
		View refreshButton = Utils.findRequiredView(view, R.id.ibRefresh, "field 'mRefreshButton' and method 'onRefreshButtonClick'");
		activity.mRefreshButton = Utils.castView(refreshButton, R.id.ibRefresh, "field 'mRefreshButton'", ImageButton.class);
		this.refreshButtonView = refreshButton;
		refreshButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onRefreshButtonClick();
			}
		});
		activity.mScrollView = Utils.findRequiredViewAsType(view, R.id.nsvContent, "field 'mScrollView'", NestedScrollView.class);
		activity.mContainer = Utils.findRequiredViewAsType(view, R.id.clContainer, "field 'mContainer'", ConstraintLayout.class);
		activity.mProgress = Utils.findRequiredViewAsType(view, R.id.pbProgress, "field 'mProgress'", ProgressBar.class);
		activity.mProgressHorizontal = Utils.findRequiredViewAsType(view, R.id.pbProgressHorizontal, "field 'mProgressHorizontal'", ProgressBar.class);
		View saveButton = Utils.findRequiredView(view, R.id.tvSave, "field 'mSaveButton' and method 'onSaveButtonClick'");
		activity.mSaveButton = Utils.castView(saveButton, R.id.tvSave, "field 'mSaveButton'", TextView.class);
		this.saveButtonView = saveButton;
		saveButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onSaveButtonClick();
			}
		});
		View favoriteButton = Utils.findRequiredView(view, R.id.tvFavorite, "field 'mFavoriteButton' and method 'onFavoriteButtonClick'");
		activity.mFavoriteButton = Utils.castView(favoriteButton, R.id.tvFavorite, "field 'mFavoriteButton'", TextView.class);
		this.favoriteButtonView = favoriteButton;
		favoriteButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onFavoriteButtonClick();
			}
		});
		View shareButton = Utils.findRequiredView(view, R.id.tvShare, "field 'mShareButton' and method 'onShareButtonClick'");
		activity.mShareButton = Utils.castView(shareButton, R.id.tvShare, "field 'mShareButton'", TextView.class);
		this.shareButtonView = shareButton;
		shareButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onShareButtonClick();
			}
		});
		activity.mResolution = Utils.findRequiredViewAsType(view, R.id.tvResolution, "field 'mResolution'", TextView.class);
		activity.mSize = Utils.findRequiredViewAsType(view, R.id.tvSize, "field 'mSize'", TextView.class);
		activity.mDownload = Utils.findRequiredViewAsType(view, R.id.tvDownload, "field 'mDownload'", TextView.class);
		View reportButton = Utils.findRequiredView(view, R.id.tvReport, "field 'mReport' and method 'onReportButtonClick'");
		activity.mReport = Utils.castView(reportButton, R.id.tvReport, "field 'mReport'", TextView.class);
		this.reportButtonView = reportButton;
		reportButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onReportButtonClick();
			}
		});
		// The ad container has no click handler, so it uses the plain typed lookup.
		activity.mAdContainer = Utils.findRequiredViewAsType(view, R.id.flAdContainer, "field 'mAdContainer'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		// A local copy is taken before the field is nulled, so the activity's fields can still be
		// cleared through it.
		PictureDetailActivity activity = this.activity;
		if (activity == null) {
			// A second unbind fails with an exception.
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.activity = null;

			activity.mRoot = null;
			activity.mAppBar = null;
			activity.mToolBar = null;
			activity.mThumbnail = null;
			activity.mPicture = null;
			activity.mRefreshButton = null;
			activity.mScrollView = null;
			activity.mContainer = null;
			activity.mProgress = null;
			activity.mProgressHorizontal = null;
			activity.mSaveButton = null;
			activity.mFavoriteButton = null;
			activity.mShareButton = null;
			activity.mResolution = null;
			activity.mSize = null;
			activity.mDownload = null;
			activity.mReport = null;
			activity.mAdContainer = null;

			// Listeners are removed before the references are dropped, so the views no longer hold
			// handlers that point back at the activity.
			pictureView.setOnClickListener(null);
			pictureView = null;
			refreshButtonView.setOnClickListener(null);
			refreshButtonView = null;
			saveButtonView.setOnClickListener(null);
			saveButtonView = null;
			favoriteButtonView.setOnClickListener(null);
			favoriteButtonView = null;
			shareButtonView.setOnClickListener(null);
			shareButtonView = null;
			reportButtonView.setOnClickListener(null);
			reportButtonView = null;
		}
	}
}
