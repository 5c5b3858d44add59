/*
 * Shows the favorite pictures in a grid and lets the user open, unfavorite or reset them, with a
 * banner ad at the bottom. onCreate wires the views, the view model and an adapter fed by the view
 * model's live favorites list. A state LiveData then drives the loading spinner, the error alert
 * and the list visibility through showState. Taps come back through the PictureCallback methods
 * and go to the view model or the detail screen. The ad view is created once a network is
 * available and follows the activity's pause, resume and destroy calls.
 */
package com.calteria.statusdp.picture.favorite;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.AppData;
import com.calteria.statusdp.R;
import com.calteria.statusdp.ad.AdManager;
import com.calteria.statusdp.common.connectivity.ConnectivityListener;
import com.calteria.statusdp.common.connectivity.ConnectivityManager;
import com.calteria.statusdp.common.glide.ImageLoader;
import com.calteria.statusdp.common.glide.ImageLoaderFactory;
import com.calteria.statusdp.common.models.ErrorResponseUiModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.common.ui.views.AlertView;
import com.calteria.statusdp.common.ui.views.BottomAlertView;
import com.calteria.statusdp.common.ui.views.BottomProgressView;
import com.calteria.statusdp.picture.PictureCallback;
import com.calteria.statusdp.picture.detail.PictureDetailActivity;
import com.calteria.statusdp.setting.Setting;

public class PictureFavoriteActivity extends AppCompatActivity
        implements PictureCallback<PictureFavorite>, AlertView.ActionListener {

    @BindView(R.id.clRoot)
    CoordinatorLayout mRoot;
    @BindView(R.id.appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.bottomProgressView)
    BottomProgressView mBottomProgressView;
    @BindView(R.id.pbProgress)
    ProgressBar mProgress;
    @BindView(R.id.bottomAlertView)
    BottomAlertView mBottomAlertView;
    @BindView(R.id.avAlert)
    AlertView mAlertView;
    @BindView(R.id.rvPosts)
    RecyclerView mRecyclerView;
    @BindView(R.id.flAdContainer)
    FrameLayout mAdContainer;

    private Analytics analytics;
    private AdManager adManager;
    private ImageLoader imageLoader;
    private GridLayoutManager layoutManager;
    private PictureFavoriteAdapter adapter;
    private PictureFavoriteViewModel viewModel;
    private ConnectivityManager connectivityManager;
    private AdView adView;
    private Setting setting;

    /**
     * Three outcomes: in progress shows the spinner and hides the alert; done without error shows
     * the list and returns early; an error fills the alert and hides the list at the end.
     * NO_RESULTS gets the favorite-specific empty message, and any other error code gets the
     * generic unknown-error alert.
     */
    private void showState(ViewResponseModel state) {
        if(state.isInProgress()) {
            mProgress.setVisibility(View.VISIBLE);
            mAlertView.setVisibility(View.GONE);
        }
        else {
            mProgress.setVisibility(View.GONE);

            if(!state.hasError()) {
                mAlertView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Returning here keeps the list visible by skipping the hide step at the bottom.
                return;
            }
            else {
                if(state.getErrorCode() == ViewResponseModel.ErrorCode.NO_RESULTS) {
                    mAlertView.setAlert(new ErrorResponseUiModel(
                            R.drawable.ic_error_favorite,
                            getString(R.string.err_favorite_title),
                            getString(R.string.err_favorite_dp_desc),
                            null)
                    );
                }
                else {
                    mAlertView.setAlert(ErrorResponseUiModel.getError(
                            this, ViewResponseModel.ErrorCode.UNKNOWN_ERROR
                    ));
                }

                mAlertView.setVisibility(View.VISIBLE);
            }
        }

        // Reached only on the error branch, since the in-progress branch and the success branch
        // return or skip past it.
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation before clearing all favorites; only the positive button calls the view
     * model. The Snackbar confirms right after the reset call.
     */
    private void showResetDialog() {
        new AlertDialog.Builder(this).setCancelable(true)
                .setTitle(getString(R.string.reset_favorite_title))
                .setMessage(getString(R.string.reset_favorite_summary))
                .setPositiveButton(getString(R.string.btn_reset), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        viewModel.resetFavorites();

                        Snackbar.make(mRoot,
                                getString(R.string.reset_favorite_success), Snackbar.LENGTH_SHORT
                        ).show();

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * The adView check means the banner is built and added only once, even when connectivity comes
     * back several times. If the ad manager returns null, nothing is added and a later reconnect
     * tries again.
     */
    private void loadAd() {
        if (this.adView == null) {
            this.adView = adManager.createAdView(this, AdSize.SMART_BANNER, "ca-app-pub-0000000000000000/0000000000");
            if (this.adView != null) {
                mAdContainer.addView(this.adView);

                this.adView.loadAd(adManager.buildAdRequest());
            }
        }
    }

    @Override
    public void onPictureClick(final int pictureId, final String thumbnail,
                                final String imageUrl, final boolean isFavorite,
                                final int resolution, final int downloadCount, final String sizeInKB) {

        // Opens the detail screen with all values the tapped item holds, so the detail view can
        // show them without a new lookup.
        PictureDetailActivity.start(this, 3, pictureId, thumbnail, imageUrl, isFavorite,
                resolution, downloadCount, sizeInKB);

        analytics.logItemView(pictureId, "picture");
    }

    @Override
    public void onRemoveFavoriteClick(final int pictureId) {
        // Removing the favorite changes the Realm results behind the adapter, which is how the
        // item leaves the grid.
        viewModel.removeFavorite(pictureId);

        analytics.logUnfavoriteItem(pictureId, "picture");
    }

    @Override
    public void onAddFavoriteClick(final int position, final int id) {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setting = AppData.getSettings();
        // The fullscreen flag is set before setContentView so the window is laid out without the
        // status bar from the start.
        if (this.setting.isFullscreenEnabled()) {
            // Fullscreen mode
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.picture_activity);
        // Binding must follow setContentView, as the views are looked up in the inflated layout.
        ButterKnife.bind(this);

        // The view model is kept across configuration changes, so its Realm and results survive
        // rotation.
        this.viewModel = ViewModelProviders.of(this).get(PictureFavoriteViewModel.class);
        this.analytics = Analytics.getInstance(this);
        this.adManager = AdManager.getInstance(this);
        this.imageLoader = ImageLoaderFactory.with(this);

        // Use the toolbar as the action bar
        setSupportActionBar(mToolBar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);

            // Set the title
            ab.setTitle(getIntent().getStringExtra("title"));
        }

        // The column count comes from a resource, so it can differ per screen size.
        this.layoutManager = new GridLayoutManager(this,
                getResources().getInteger(R.integer.picture_item_count));

        mRecyclerView.setLayoutManager(this.layoutManager);

        final int separatorSize = getResources().getDimensionPixelSize(R.dimen.separator_height_regular);
        // Padding on left, top and right only, with the bottom left at 0.
        mRecyclerView.setPadding(separatorSize, separatorSize, separatorSize, 0);
        mRecyclerView.setVisibility(View.VISIBLE);

        // Set default layout
        mAlertView.setVisibility(View.GONE);
        mBottomAlertView.setVisibility(View.GONE);
        mBottomProgressView.setVisibility(View.GONE);

        // Setup dps
        this.adapter = new PictureFavoriteAdapter(
                this.imageLoader, this, this.viewModel.getFavorites()
        );
        mRecyclerView.setAdapter(this.adapter);

        // Observe view state
        this.viewModel.getState().observe(this, new Observer<ViewResponseModel>() {
            @Override
            public void onChanged(final ViewResponseModel result) {
                showState(result);
            }
        });


        // Observe network availability in order to load the ad
        this.connectivityManager = new ConnectivityManager(this, getLifecycle(), new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(final boolean isConnected) {
                if (isConnected) {
                    loadAd();
                }
            }
        });

        // Only on re-creation; the saved position comes from onSaveInstanceState and defaults to
        // 0.
        if(savedInstanceState != null) {
            // Restore scroll state
            mRecyclerView.scrollToPosition(savedInstanceState.getInt("ScrollPosition", 0));
        }

        this.adManager.loadOrShowAd();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.favorite, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy so the ad releases its resources while the activity is
        // still valid.
        if (this.adView != null) {
            this.adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();

                return true;
            case R.id.action_reset_favorites:
                showResetDialog();

                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.adView != null) {
            this.adView.resume();
        }

        analytics.logScreenView(this, "Picture Favorite List View");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saves the first visible grid item so onCreate can scroll back to it after re-creation.
        outState.putInt("ScrollPosition", this.layoutManager.findFirstVisibleItemPosition());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAction() {

    }
}
