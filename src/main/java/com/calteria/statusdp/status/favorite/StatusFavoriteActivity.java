/*
 * Shows the user's favorite statuses in a list backed by a live Realm query from
 * StatusFavoriteViewModel. It switches between a spinner, the list and an empty or error alert as
 * the view model's state LiveData changes. Tapping a row opens a share sheet. Removing a row or
 * choosing the reset menu action deletes stored favorites through the view model, and taps and
 * removals are logged to analytics. A banner ad is created once connectivity is reported, and its
 * pause, resume and destroy follow the activity lifecycle. The first visible row is saved across
 * recreation and scrolled back to in onCreate.
 */
package com.calteria.statusdp.status.favorite;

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
import android.support.v7.widget.LinearLayoutManager;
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
import com.calteria.statusdp.common.models.ErrorResponseUiModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.common.ui.decoration.DividerItemDecoration;
import com.calteria.statusdp.common.ui.views.AlertView;
import com.calteria.statusdp.common.ui.views.BottomAlertView;
import com.calteria.statusdp.common.ui.views.BottomProgressView;
import com.calteria.statusdp.setting.Setting;
import com.calteria.statusdp.status.StatusActionListener;
import com.calteria.statusdp.status.share.StatusShareBottomSheet;

public class StatusFavoriteActivity extends AppCompatActivity implements AlertView.ActionListener,
        StatusActionListener<StatusFavorite> {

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

    /**
     * Kept as a field so onSaveInstanceState can read the first visible row.
     */
    private LinearLayoutManager layoutManager;
    private StatusFavoriteViewModel viewModel;
    private StatusFavoriteAdapter adapter;

    /**
     * Null until a connected event yields a banner, so every lifecycle method checks it before
     * use.
     */
    private AdView adView;
    private AdManager adManager;
    /**
     * Built with the activity's Lifecycle. Its listener calls loadAd only for connected events,
     * and a lost connection leaves any existing banner in place.
     */
    private ConnectivityManager connectivityManager;
    private Analytics analytics;
    private Setting setting;

    /**
     * Maps a state to visibility. While in progress, only the spinner is shown and the alert is
     * hidden, and the list keeps its current visibility. When idle with no error, the list is
     * shown. On an error the list is hidden and the alert is shown: NO_RESULTS gets a
     * favorites-specific message, and any other code gets the generic unknown error.
     */
    private void updateState(ViewResponseModel model) {
        if (model.isInProgress()) {
            mProgress.setVisibility(View.VISIBLE);
            mAlertView.setVisibility(View.GONE);
        } else {
            mProgress.setVisibility(View.GONE);
            if (!model.hasError()) {
                mAlertView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Returning here means the list is hidden below only in the error branch.
                return;
            } else {
                if (model.getErrorCode() == ViewResponseModel.ErrorCode.NO_RESULTS) {
                    mAlertView.setAlert(new ErrorResponseUiModel(R.drawable.ic_error_favorite,
                            getString(R.string.err_favorite_title),
                            getString(R.string.err_favorite_status_desc), null));
                } else {
                    mAlertView.setAlert(ErrorResponseUiModel.getError(this,
                            ViewResponseModel.ErrorCode.UNKNOWN_ERROR));
                }
                mAlertView.setVisibility(View.VISIBLE);
            }
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Skips the sheet once the activity is finishing, when there is no screen left to show it on.
     */
    private void showShareSheet(int id, String content) {
        if (isFinishing()) return;

        StatusShareBottomSheet bottomSheet = StatusShareBottomSheet.newInstance(
                id, content, "Status Favorite List View");

        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    /**
     * Asks for confirmation before wiping all favorites. Only the positive button calls
     * resetFavorites, and the snackbar is shown as soon as that call returns, not when the stored
     * data changes.
     */
    private void showResetDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getString(R.string.reset_favorite_title))
                .setMessage(getString(R.string.reset_favorite_summary))
                .setPositiveButton(getString(R.string.btn_reset), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        viewModel.resetFavorites();
                        Snackbar.make(mRoot,getString(R.string.reset_favorite_success),
                                Snackbar.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Creates the banner at most once. If createAdView returns null, nothing is added and adView
     * stays null, so the next connected event tries again.
     */
    private void loadAd() {
        if (adView == null) {
            adView = adManager.createAdView(this, AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            if (adView != null) {
                mAdContainer.addView(adView);
                adView.loadAd(adManager.buildAdRequest());
            }
        }
    }

    /**
     * Left empty, so the alert's action button does nothing on this screen.
     */
    @Override
    public void onAction() {

    }

    /**
     * Opens the share sheet for the tapped status, then logs an item view of type "status".
     */
    @Override
    public void onItemAction(int id, String content) {
        showShareSheet(id, content);
        analytics.logItemView(id,"status");
    }

    /**
     * Left empty: every row here is already a favorite, and un-favoriting comes through
     * onItemRemove.
     */
    @Override
    public void onItemFavorite(int position, int statusId) {

    }

    /**
     * The deletion runs asynchronously. The row disappears when the live query updates, not
     * because the adapter is notified here.
     */
    @Override
    public void onItemRemove(int id) {
        viewModel.deleteFavorite(id);
        analytics.logUnfavoriteItem(id, "status");
    }

    /**
     * setContentView must come before ButterKnife.bind so the bound views exist. The view model
     * must exist before the adapter is built, because the adapter takes its live favorites query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setting = AppData.getSettings();

        if (setting.isFullscreenEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.status_activity);
        ButterKnife.bind(this);

        viewModel = ViewModelProviders.of(this).get(StatusFavoriteViewModel.class);
        analytics = Analytics.getInstance(this);
        adManager = AdManager.getInstance(this);

        mAppBar.setBackgroundResource(R.drawable.bg_toolbar);
        setSupportActionBar(mToolBar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title comes from the "title" extra set by whoever starts this screen.
            actionBar.setTitle(getIntent().getStringExtra("title"));
        }

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.separator, LinearLayoutManager.VERTICAL));
        mRecyclerView.setPadding(0, 0, 0, 0);
        mRecyclerView.setVisibility(View.VISIBLE);

        //Setup visibility
        mAlertView.setVisibility(View.GONE);
        // Only the top alert and the list are driven by updateState. The bottom progress and alert
        // views from the shared layout stay hidden on this screen.
        mBottomAlertView.setVisibility(View.GONE);
        mBottomProgressView.setVisibility(View.GONE);

        // getFavorites returns an asynchronous live result, so the list can start empty and fill
        // in once the query loads. This is also the call that makes the state LiveData start
        // emitting.
        adapter = new StatusFavoriteAdapter(this, this, viewModel.getFavorites());
        mRecyclerView.setAdapter(adapter);

        // Bound to this activity's lifecycle, so updates arrive only while it is started and stop
        // when it is destroyed.
        viewModel.getState().observe(this, new Observer<ViewResponseModel>() {
            @Override
            public void onChanged(ViewResponseModel model) {
                updateState(model);
            }
        });

        connectivityManager = new ConnectivityManager(this, getLifecycle(), new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean connected) {
                if (connected) {
                    loadAd();
                }
            }
        });

        // Restores the row saved by onSaveInstanceState, defaulting to 0 when the key is absent.
        if (savedInstanceState != null) {
            mRecyclerView.scrollToPosition(savedInstanceState.getInt("ScrollPosition", 0));
        }

        // Runs on every creation, including recreation after rotation, separately from the banner
        // logic.
        adManager.loadOrShowAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favorite, menu);
        return true;
    }

    /**
     * Releases the banner before the superclass tears down the activity.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_reset_favorites) {
            showResetDialog();
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The banner is paused before super.onPause and resumed after super.onResume, so the two calls
     * mirror each other.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Logged on every resume, so coming back from the background counts as another screen
        // view.
        analytics.logScreenView(this,"Status Favorite List View");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onCreate reads back.
        outState.putInt("ScrollPosition", layoutManager.findFirstVisibleItemPosition());
        super.onSaveInstanceState(outState);
    }
}
