/*
 * Shows a paged grid of pictures. The intent extras mode, title, filterTagIds, tagIds, query and
 * colorId choose which list and how it is labelled. The layout, pagination and picture list live
 * in PictureViewModel, and two LiveData streams drive the screen: the connectivity stream triggers
 * the first load and the banner ad, while the view-state stream switches between list, progress
 * and alert views. Scrolling near the end, the retry button and the alert action all call
 * loadPictures. Pagination and scroll position are saved to the Bundle so a recreated activity
 * continues where it was. Item cells report clicks back through PictureCallback.
 */
package com.calteria.statusdp.picture;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.AppData;
import com.calteria.statusdp.R;
import com.calteria.statusdp.ad.AdManager;
import com.calteria.statusdp.common.connectivity.ConnectivityListener;
import com.calteria.statusdp.common.connectivity.ConnectivityManager;
import com.calteria.statusdp.common.glide.ImageLoader;
import com.calteria.statusdp.common.glide.ImageLoaderFactory;
import com.calteria.statusdp.common.listeners.EndlessScrollListener;
import com.calteria.statusdp.common.models.ErrorResponseUiModel;
import com.calteria.statusdp.common.models.PaginationModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.common.ui.views.AlertView;
import com.calteria.statusdp.common.ui.views.BottomAlertView;
import com.calteria.statusdp.common.ui.views.BottomProgressView;
import com.calteria.statusdp.picture.detail.PictureDetailActivity;
import com.calteria.statusdp.setting.Setting;

public class PictureActivity extends AppCompatActivity
        implements AlertView.ActionListener, BottomAlertView.RetryListener, PictureCallback<Picture> {

    /**
     * Obtained from ViewModelProviders, so the same instance, with its pictures and pagination, is
     * handed back after a configuration change.
     */
    private PictureViewModel viewModel;
    private PictureAdapter pictureAdapter;
    private ImageLoader imageLoader;
    private com.google.android.gms.ads.AdView adView;
    private Setting setting;
    /**
     * Read from the "mode" extra, defaulting to 1. It selects the analytics screen name and, for
     * 3, the close-on-empty behaviour in onAction.
     */
    private int mode;
    private Analytics analyticsTracker;
    private AdManager adManager;
    private EndlessScrollListener endlessScrollListener;
    private ConnectivityManager connectivityManager;
    private GridLayoutManager gridLayoutManager;

    @BindView(R.id.clRoot)
    CoordinatorLayout mRoot;
    @BindView(R.id.appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.bottomProgressView)
    BottomProgressView mBottomProgressView;
    @BindView(R.id.bottomAlertView)
    BottomAlertView mBottomAlertView;
    @BindView(R.id.pbProgress)
    ProgressBar mProgress;
    @BindView(R.id.rvPosts)
    RecyclerView mRecyclerView;
    @BindView(R.id.avAlert)
    AlertView mAlertView;
    @BindView(R.id.flAdContainer)
    FrameLayout mAdContainer;

    /**
     * Passes the clicked item's fields straight to the detail screen, then logs an item view of
     * type "picture".
     */
    @Override
    public void onPictureClick(final int id, final String thumbnail, final String image, final boolean isFavorite,
                                final int resolution, final int downloadCount, final String sizeInKB) {

        PictureDetailActivity.start(this, 1, id, thumbnail, image, isFavorite,
                resolution, downloadCount, sizeInKB);

        analyticsTracker.logItemView(id, "picture");
    }

    /**
     * Removal goes through the view model, and the removal is logged with the same id.
     */
    @Override
    public void onRemoveFavoriteClick(final int id) {

        viewModel.removeFavorite(id);

        analyticsTracker.logUnfavoriteItem(id, "picture");
    }

    /**
     * Called from the bottom alert that appears when an error occurs while items are already
     * shown. It repeats the load with the same intent extras.
     */
    @Override
    public void onRetry() {
        loadPictures();
    }

    /**
     * Called from the full-screen alert, which appears only when the list is empty. In search
     * mode, setResult runs before finish so the caller receives RESULT_OK. Any other error code in
     * search mode, and every error in the other modes, retries the load.
     */
    @Override
    public void onAction() {
        // search mode: an empty result closes the screen
        if (mode == 3) {
            final ViewResponseModel viewResponseModel = viewModel.getViewState().getValue();
            if (viewResponseModel != null && viewResponseModel.getErrorCode() == ViewResponseModel.ErrorCode.NO_RESULTS) {
                setResult(RESULT_OK, new Intent());
                finish();
                return;
            }
            loadPictures();
        }
        else {
            loadPictures();
        }
    }

    /**
     * The "favorite" payload marks a partial change of that one row, so the adapter and
     * FavoriteItemAnimator can rebind only the favorite state and skip a full rebind.
     */
    @Override
    public void onAddFavoriteClick(final int position, final int id) {

        viewModel.addFavorite(id);

        pictureAdapter.notifyItemChanged(position, "favorite");

        analyticsTracker.logFavoriteItem(id, "picture");
    }

    /**
     * Order matters here. The fullscreen flag is set before setContentView, ButterKnife.bind runs
     * only after the layout exists, and the view-state observer is registered before the
     * connectivity observer that triggers the first load.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setting = AppData.getSettings();

        if (setting.isFullscreenEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.picture_activity);

        ButterKnife.bind(this);

        mode = getIntent().getIntExtra("mode", 1);

        viewModel = ViewModelProviders.of(this).get(PictureViewModel.class);

        analyticsTracker = Analytics.getInstance(this);

        adManager = AdManager.getInstance(this);

        imageLoader = ImageLoaderFactory.with(this);

        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra("title"));
        }

        // Must run before the connectivity observer is attached. That observer loads pictures only
        // when pagination is null, so a restored pagination stops a rotation from reloading from
        // the start.
        if (savedInstanceState != null) {
            String strPagination = savedInstanceState.getString("Pagination", null);
            if (strPagination != null) {
                PaginationModel pagination = PaginationModel.deserialize(strPagination);
                viewModel.setPagination(pagination);
            }
        }

        // Column count comes from a resource integer, so it can differ per screen configuration.
        gridLayoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.picture_item_count));
        // The page and count arguments are not used. loadPictures passes no page, so which page
        // comes next is decided inside the view model.
        endlessScrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount, final RecyclerView view) {

                loadPictures();
            }
        };
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addOnScrollListener(endlessScrollListener);
        mRecyclerView.setItemAnimator(new FavoriteItemAnimator(this));
        // The adapter receives the view model's picture collection directly, so it shows whatever
        // the view model accumulates across pages.
        pictureAdapter = new PictureAdapter(imageLoader, this, viewModel.getPictures());
        mRecyclerView.setAdapter(pictureAdapter);

        mAlertView.setActionListener(this);
        mBottomAlertView.setActionListener(this);

        // Bound to the activity lifecycle; every connectivity change is pushed into the view
        // model, which re-emits it through getConnected().
        connectivityManager = new ConnectivityManager(this, getLifecycle(), new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(final boolean isOnline) {
                viewModel.setConnected(isOnline);
            }
        });

        viewModel.getViewState().observe(this, new Observer<ViewResponseModel>() {
            @Override
            public void onChanged(final ViewResponseModel model) {
                handleViewState(model);
            }
        });

        // The first load starts here, not directly in onCreate. isOnline is unboxed, so the
        // source must never emit null.
        viewModel.getConnected().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean isOnline) {

                if (viewModel.getPagination() == null) {
                    loadPictures();
                }

                // Ads are requested only while online; loadAd itself ensures the ad view is
                // created once.
                if (isOnline) {
                    loadAd();
                }
            }
        });

        // Returns to the first visible position saved in onSaveInstanceState, or to 0 if none was
        // stored.
        if (savedInstanceState != null) {
            mRecyclerView.scrollToPosition(savedInstanceState.getInt("ScrollPosition", 0));
        }

        adManager.loadOrShowAd();
    }

    /**
     * The scroll listener is reset and detached, and the ad view destroyed, before super.onDestroy
     * so nothing keeps running after teardown.
     */
    @Override
    protected void onDestroy() {
        endlessScrollListener.reset();
        mRecyclerView.removeOnScrollListener(endlessScrollListener);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Runs on every resume, so coming back from the detail screen logs another screen view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        analyticsTracker.logScreenView(this, getScreenName(mode));
    }

    /**
     * The first visible item is saved instead of a pixel offset, and it is restored with
     * scrollToPosition.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {

        outState.putString("Pagination", PaginationModel.serialize(viewModel.getPagination()));
        outState.putInt("ScrollPosition", gridLayoutManager.findFirstVisibleItemPosition());

        super.onSaveInstanceState(outState);
    }

    /**
     * E.g. mode 2 gives "Picture Tag List View"; mode 1 and any unmapped value fall through to
     * "Picture New List View".
     */
    private String getScreenName(int mode) {
        switch (mode) {
            case 3:
                return "Picture Search List View";

            case 2:
                return "Picture Tag List View";

            case 4:
                return "Picture Group List View";

            case 5:
                return "Picture Collection List View";

            case 6:
                return "Picture Color List View";
        }
        return "Picture New List View";
    }

    /**
     * When pictureAdapter.getItemCount() is non-zero, loading and errors use the bottom views and
     * keep the list visible. When it is zero, the full-screen progress or alert replaces the list.
     */
    private void handleViewState(final ViewResponseModel viewResponseModel) {
        if (viewResponseModel.isInProgress()) {
            setLoading(pictureAdapter.getItemCount() != 0);
        } else if (viewResponseModel.hasError()) {

            boolean useSnackbar = pictureAdapter.getItemCount() != 0;

            showError(viewResponseModel.getErrorCode(), useSnackbar);
        } else {
            showContent();
        }
    }

    /**
     * With items, the list stays visible and only the bottom spinner shows. Without items, the
     * list is hidden behind the centered progress bar. Both alerts are hidden in either case.
     */
    private void setLoading(boolean hasItems) {

        if (hasItems) {

            mRecyclerView.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            mBottomProgressView.setVisibility(View.VISIBLE);
        } else {

            mRecyclerView.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            mBottomProgressView.setVisibility(View.GONE);
        }

        mAlertView.setVisibility(View.GONE);
        mBottomAlertView.setVisibility(View.GONE);
    }

    /**
     * With items, the list stays, the bottom alert offers retry, and a short Snackbar shows the
     * error summary. Without items, the full alert is filled from the UI model and replaces the
     * list. Both progress views are hidden either way.
     */
    private void showError(ViewResponseModel.ErrorCode error, boolean useSnackbar) {

        ErrorResponseUiModel uiModel = ErrorResponseUiModel.getError(this, error);

        if (useSnackbar) {

            mRecyclerView.setVisibility(View.VISIBLE);
            mBottomAlertView.setVisibility(View.VISIBLE);
            mAlertView.setVisibility(View.GONE);

            Snackbar.make(mRoot, uiModel.getErrorSummary(), Snackbar.LENGTH_SHORT).show();

        } else {

            mRecyclerView.setVisibility(View.GONE);
            mAlertView.setAlert(uiModel);
            mAlertView.setVisibility(View.VISIBLE);
            mBottomAlertView.setVisibility(View.GONE);
        }
        mProgress.setVisibility(View.GONE);
        mBottomProgressView.setVisibility(View.GONE);
    }

    private void showContent() {

        mRecyclerView.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        mBottomProgressView.setVisibility(View.GONE);
        mAlertView.setVisibility(View.GONE);
        mBottomAlertView.setVisibility(View.GONE);
    }

    /**
     * Missing string extras arrive as null and a missing colorId as 0. Every call reads the same
     * extras, so retries and later pages keep the same filter.
     */
    private void loadPictures() {

        final Intent intent = getIntent();

        viewModel.loadPictures(intent.getStringExtra("filterTagIds"), intent.getStringExtra("tagIds"),
                intent.getStringExtra("query"), intent.getIntExtra("colorId", 0));
    }

    /**
     * Creates the ad view at most once. If createAdView returns null, nothing is added, and the
     * next connectivity change tries again.
     */
    private void loadAd() {

        if (adView == null) {
            adView = adManager.createAdView(this, com.google.android.gms.ads.AdSize.SMART_BANNER,
                    "YOUR_AD_UNIT_ID");

            if (adView != null) {
                // The view is added to the container before its first request, so the banner has a
                // place once the ad arrives.
                mAdContainer.addView(adView);
                adView.loadAd(adManager.buildAdRequest());
            }
        }
    }

}
