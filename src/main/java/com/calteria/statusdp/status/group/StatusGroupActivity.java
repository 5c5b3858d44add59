/*
 * Shows status groups in two lists, a horizontal featured row and a vertical full list, both bound
 * to live Realm results from the view model so rows follow the stored data. Connectivity changes
 * go into the view model, and the connected observer then triggers refresh() until the data is
 * marked in sync and starts the banner ad once online. A separate view-state LiveData drives the
 * progress bar, alert view and list container through showViewState. Tapping a group opens
 * StatusActivity with the group's tag filters, and retrying from the alert view calls refresh()
 * again. The sync flag and both scroll positions survive recreation through the saved state
 * bundle.
 */
package com.calteria.statusdp.status.group;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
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
import com.calteria.statusdp.common.models.ErrorResponseUiModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.common.ui.decoration.SpacingItemDecoration;
import com.calteria.statusdp.common.ui.views.AlertView;
import com.calteria.statusdp.setting.Setting;
import com.calteria.statusdp.status.StatusActivity;

public class StatusGroupActivity extends AppCompatActivity implements AlertView.ActionListener, StatusGroupAdapter.OnGroupClickListener {

    private StatusGroupViewModel viewModel;

    private StatusGroupAdapter normalAdapter;

    private StatusGroupAdapter featuredAdapter;

    private LinearLayoutManager normalLayoutManager;

    private LinearLayoutManager featuredLayoutManager;

    private ConnectivityManager connectivityManager;

    private Analytics analytics;

    private ImageLoader imageLoader;

    private AdManager adManager;

    private com.google.android.gms.ads.AdView adView;

    private Setting settings;

    @BindView(R.id.clRoot)
    CoordinatorLayout mRoot;

    @BindView(R.id.svContainer)
    NestedScrollView mContainer;

    @BindView(R.id.appbar)
    AppBarLayout mAppBar;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.pbProgress)
    ProgressBar mProgress;

    @BindView(R.id.avAlert)
    AlertView mAlertView;

    @BindView(R.id.rvFeatured)
    RecyclerView mRecyclerViewFeatured;

    @BindView(R.id.rvNormal)
    RecyclerView mRecyclerViewNormal;

    @BindView(R.id.flAdContainer)
    FrameLayout mAdContainer;

    /**
     * Picks which of the progress bar, alert view and list container is visible, based on the
     * normal list's item count. With rows already stored, a loading state is ignored and an error
     * is not shown, so cached data stays on screen. Only the progress and error branches fall
     * through to hide the container, and the other case returns early after making it visible. For
     * example, an error while the list holds 12 rows takes the inner else branch and just shows
     * the list.
     */
    private void showViewState(ViewResponseModel viewState) {
        if (viewState.isInProgress()) {
            if (normalAdapter.getItemCount() != 0) return;
            mProgress.setVisibility(View.VISIBLE);
            mAlertView.setVisibility(View.GONE);
        } else {
            if (viewState.hasError() && normalAdapter.getItemCount() == 0) {
                mProgress.setVisibility(View.GONE);
                mAlertView.setAlert(ErrorResponseUiModel.getError(this, viewState.getErrorCode()));
                mAlertView.setVisibility(View.VISIBLE);
            } else {
                mProgress.setVisibility(View.GONE);
                mAlertView.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                return;
            }
        }
        mContainer.setVisibility(View.GONE);
    }

    /**
     * Creates the banner only once per activity. Later calls while adView is set do nothing, so
     * repeated connectivity changes do not add more banners to the container.
     */
    private void loadAd() {
        if (adView == null) {
            adView = adManager.createAdView(this, com.google.android.gms.ads.AdSize.SMART_BANNER, "ca-app-pub-0000000000000000/0000000000");
            // createAdView may return null, which leaves the container empty. A later true
            // loading value tries again.
            if (adView != null) {
                mAdContainer.addView(adView);
                adView.loadAd(adManager.buildAdRequest());
            }
        }
    }

    /**
     * Opens StatusActivity in mode 4 with the group's title and its two tag-id strings passed
     * through unchanged, then logs the view with the group id.
     */
    @Override
    public void onGroupClick(int id, String title, String filterTagIds, String tagIds) {
        Intent intent = new Intent(this, StatusActivity.class);
        intent.putExtra("mode", 4);
        intent.putExtra("title", title);
        intent.putExtra("filterTagIds", filterTagIds);
        intent.putExtra("tagIds", tagIds);
        startActivity(intent);
        analytics.logViewItem(id, "group", title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppData.getSettings();
        // Fullscreen is decided once from the stored settings when the activity is created, so a
        // changed setting takes effect on the next creation.
        if (settings.isFullscreenEnabled()) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.status_group_activity);
        // Binding must follow setContentView, because it looks up the views by id in the inflated
        // layout.
        ButterKnife.bind(this);

        // create view model
        viewModel = ViewModelProviders.of(this).get(StatusGroupViewModel.class);

        // get instances
        analytics = Analytics.getInstance(this);
        adManager = AdManager.getInstance(this);
        imageLoader = ImageLoaderFactory.with(this);

        // restore sync state
        if (savedInstanceState != null) {
            // Restored before the connectivity observer is attached. That observer skips refresh()
            // once the flag is true.
            viewModel.setInSync(savedInstanceState.getBoolean("StatusGroupInSync", false));
        }

        // initialize toolbar
        setSupportActionBar(mToolBar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra("title"));
        }

        // bind alert action listener
        mAlertView.setActionListener(this);

        // create adapters
        featuredAdapter = new StatusGroupAdapter(2, this, imageLoader, this,
                viewModel.getFeaturedGroups());

        // The first argument selects the item layout. 2 gives the featured layout with the
        // original image path, and 1 gives the plain row with the density-specific image, so the
        // featured adapter above uses 2.
        normalAdapter = new StatusGroupAdapter(1, this, imageLoader, this,
                viewModel.getNormalGroups());

        // create layout managers
        featuredLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mRecyclerViewFeatured.setLayoutManager(featuredLayoutManager);

        mRecyclerViewFeatured.addItemDecoration(new SpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.group_featured_spacing),
                2));

        mRecyclerViewFeatured.setNestedScrollingEnabled(false);

        mRecyclerViewFeatured.setAdapter(featuredAdapter);

        // Uses the default vertical orientation for the full list, unlike the horizontal featured
        // row.
        normalLayoutManager = new LinearLayoutManager(this);

        mRecyclerViewNormal.setLayoutManager(normalLayoutManager);

        mRecyclerViewNormal.setNestedScrollingEnabled(false);

        mRecyclerViewNormal.setAdapter(normalAdapter);

        // initialize connectivity manager
        connectivityManager = new ConnectivityManager(this, getLifecycle(), new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean isConnected) {
                // The connectivity result feeds setConnected, and the connectivity observer below
                // reacts to each change.
                viewModel.setConnected(isConnected);
            }
        });

        // listen view state response
        viewModel.getViewResponse().observe(this, new Observer<ViewResponseModel>() {
            @Override
            public void onChanged(@Nullable ViewResponseModel response) {
                // Called with each new view-state value, including the current one when observing
                // starts.
                showViewState(response);
            }
        });

        // listen connectivity
        viewModel.getConnected().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean connected) {
                // Calls refresh() on every connectivity change until the repository is marked
                // loaded. This includes going offline, where refresh() reports no internet instead
                // of fetching.
                if (!viewModel.isInSync()) {
                    viewModel.refresh();
                }
                // The banner is requested only on a connected value. loadAd ignores later calls
                // once a banner exists.
                if (connected) loadAd();
            }
        });

        // restore state
        if (savedInstanceState != null) {
            // These are the first visible item of each list as saved in onSaveInstanceState.
            // Missing keys fall back to the top.
            mRecyclerViewNormal.scrollToPosition(savedInstanceState.getInt("ScrollPositionNormal", 0));
            mRecyclerViewFeatured.scrollToPosition(savedInstanceState.getInt("ScrollPositionFeatured", 0));
        }

        // Runs on every creation, including recreation after a configuration change, independently
        // of the banner.
        adManager.loadOrShowAd();
    }

    @Override
    public void onDestroy() {
        // The banner exists only once loadAd has run while connected, so it may still be null
        // here.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back button rather than navigating to a parent
        // activity.
        if (id == android.R.id.home) {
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

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        analytics.logScreenView(this, "Status Group View");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the sync flag so a recreated activity does not fetch again. onCreate restores it
        // before the connectivity observer fires.
        outState.putBoolean("StatusGroupInSync", viewModel.isInSync());
        outState.putInt("ScrollPositionNormal", normalLayoutManager.findFirstVisibleItemPosition());
        outState.putInt("ScrollPositionFeatured", featuredLayoutManager.findFirstVisibleItemPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAction() {
        // Retry from the alert view. It goes through the same connectivity check as the automatic
        // refresh, so when offline it only posts the no-internet state again.
        viewModel.refresh();
    }
}
