/*
 * The activity wires three lists to live Realm queries held by the view model and opens the
 * picture screen when a colour or group is tapped. Connectivity changes are written into the view
 * model's connected flag. Observing that flag calls refresh until the repository reports itself
 * loaded, and creates the banner ad once the device is online. The view model's view-state stream
 * decides whether progress, the alert or the content is visible. The in-sync flag and each list's
 * first visible position are carried across recreation in the saved state bundle.
 */
package com.calteria.statusdp.picture.group;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Build;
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
import com.calteria.statusdp.common.ui.decoration.SpacingItemDecoration;
import com.calteria.statusdp.common.ui.views.AlertView;
import com.calteria.statusdp.picture.PictureActivity;
import com.calteria.statusdp.picture.group.color.PictureGroupColorAdapter;
import com.calteria.statusdp.setting.Setting;

/**
 * Shows the picture groups as a colour list, a featured list and a normal list.
 */
public class PictureGroupActivity extends AppCompatActivity implements AlertView.ActionListener
                    , PictureGroupAdapter.GroupClickListener, PictureGroupColorAdapter.ColorSelectListener {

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

    @BindView(R.id.rvColor)
    RecyclerView mRecyclerViewColor;

    @BindView(R.id.rvNormal)
    RecyclerView mRecyclerViewNormal;

    @BindView(R.id.rvFeatured)
    RecyclerView mRecyclerViewFeatured;

    @BindView(R.id.flAdContainer)
    FrameLayout mAdContainer;

    private PictureGroupAdapter normalAdapter;
    private PictureGroupAdapter featuredAdapter;
    private PictureGroupColorAdapter colorAdapter;

    /**
     * Kept as fields so onSaveInstanceState can read each list's first visible position.
     */
    private LinearLayoutManager colorLayoutManager;
    private LinearLayoutManager normalLayoutManager;
    private LinearLayoutManager featuredLayoutManager;

    /**
     * Stays null until loadAd succeeds, and the pause, resume and destroy calls below skip it
     * while null.
     */
    private AdView adView;
    private ImageLoader imageLoader;
    private AdManager adManager;

    private Analytics analytics;

    private PictureGroupViewModel viewModel;
    private ConnectivityManager connectivityManager;

    private Setting settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The setting is read only here, so a later change takes effect only when the activity is
        // created again.
        settings = AppData.getSettings();
        if (settings.isFullscreenEnabled()) {
            // hide the status bar
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.picture_group_activity);
        ButterKnife.bind(this);

        // ViewModelProviders returns the same view model across configuration changes for this
        // activity, so the repository state and query results outlive a rotation.
        viewModel = ViewModelProviders.of(this).get(PictureGroupViewModel.class);

        analytics = Analytics.getInstance(this);
        adManager = AdManager.getInstance(this);
        imageLoader = ImageLoaderFactory.with(this);

        // The sync flag must be restored before the connectivity observer is registered. That
        // observer calls refresh whenever the flag is false.
        if (savedInstanceState != null) {
            // When the key is absent the flag falls back to false, so the connectivity observer
            // will refresh.
            viewModel.setInSync(savedInstanceState.getBoolean("PictureGroupInSync", false));
        }

        setSupportActionBar(mToolBar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getIntent().getStringExtra("title"));
        }

        mAlertView.setActionListener(this);

        // This activity is passed to each adapter as its click or colour listener, so taps come
        // back to onColorSelected and onGroupClick.
        colorAdapter = new PictureGroupColorAdapter(this, this, viewModel.getColors());
        // Mode 2 makes the featured adapter use the featured item layout and the source image.
        // Mode 1 gives the normal layout and the density-specific image path.
        featuredAdapter = new PictureGroupAdapter(2, this, imageLoader, this, viewModel.getFeaturedGroups());
        normalAdapter = new PictureGroupAdapter(1, this, imageLoader, this, viewModel.getNormalGroups());

        colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewColor.setLayoutManager(colorLayoutManager);
        mRecyclerViewColor.setNestedScrollingEnabled(false);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mRecyclerViewColor.setItemAnimator(null);
        }
        mRecyclerViewColor.setAdapter(colorAdapter);

        featuredLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewFeatured.setLayoutManager(featuredLayoutManager);

        // getDimensionPixelSize turns the dimension resource into whole pixels for the current
        // screen density.
        final int spacing = getResources().getDimensionPixelSize(R.dimen.group_featured_spacing);
        mRecyclerViewFeatured.addItemDecoration(new SpacingItemDecoration(spacing, 2));

        // Nested scrolling is turned off for all three lists, so the surrounding NestedScrollView
        // scrolls them together as one page.
        mRecyclerViewFeatured.setNestedScrollingEnabled(false);
        mRecyclerViewFeatured.setAdapter(featuredAdapter);

        normalLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewNormal.setLayoutManager(normalLayoutManager);

        mRecyclerViewNormal.setNestedScrollingEnabled(false);
        mRecyclerViewNormal.setAdapter(normalAdapter);

        // The view model's connected flag is set from connectivity. Refresh reads it to choose
        // between loading and showing the no-internet state.
        connectivityManager = new ConnectivityManager(this, getLifecycle(), new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean connected) {
                viewModel.setConnected(connected);
            }
        });

        // Each posted state goes to updateViewState. LiveData delivers only while this activity is
        // at least started and removes the observer when it is destroyed.
        viewModel.getViewState().observe(this, new Observer<ViewResponseModel>() {
            @Override
            public void onChanged(@Nullable ViewResponseModel responseModel) {
                updateViewState(responseModel);
            }
        });

        // This runs on every change of the connected flag. While isInSync stays false, each change
        // calls refresh again, so a load that did not complete is tried again on the next
        // connectivity change. The ad is created only when the new value is true.
        viewModel.getConnected().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean connected) {
                if (!viewModel.isInSync()) {
                    viewModel.refresh();
                }
                if (connected) {
                    loadAd();
                }
            }
        });

        // Each position falls back to 0 when its key is missing. scrollToPosition is applied when
        // the list next lays out its items.
        if (savedInstanceState != null) {
            mRecyclerViewColor.scrollToPosition(savedInstanceState.getInt("ScrollPositionColor", 0));
            mRecyclerViewNormal.scrollToPosition(savedInstanceState.getInt("ScrollPositionNormal", 0));
            mRecyclerViewFeatured.scrollToPosition(savedInstanceState.getInt("ScrollPositionFeatured", 0));
        }
        // This runs on every creation, including after a rotation. Whether an ad is loaded or
        // shown is decided inside AdManager.
        adManager.loadOrShowAd();
    }

    @Override
    public void onDestroy() {
        // The banner is released before the activity is torn down. If loadAd never created one,
        // there is nothing to destroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed(); // close this activity and return to the previous one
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
        // The screen view is logged on every resume, so returning from the picture screen logs
        // another view.
        analytics.logScreenView(this, "Picture Group View");
    }

    /**
     * The keys written here must match the ones onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("PictureGroupInSync", viewModel.isInSync());
        outState.putInt("ScrollPositionColor", colorLayoutManager.findFirstVisibleItemPosition());
        outState.putInt("ScrollPositionNormal", normalLayoutManager.findFirstVisibleItemPosition());
        outState.putInt("ScrollPositionFeatured", featuredLayoutManager.findFirstVisibleItemPosition());
        super.onSaveInstanceState(outState);
    }
    
    /**
     * The alert view's retry action calls this, so a retry goes through the same connectivity
     * check as any other refresh.
     */
    @Override
    public void onAction() {
        viewModel.refresh();
    }

    /**
     * The extras differ from onGroupClick: a colour sends mode 6 with a colorId, while a group
     * sends mode 4 with two tag-id strings. The picture screen gets the mode value to tell these
     * launches apart.
     */
    @Override
    public void onColorSelected(int colorId, String title) {
        final Intent intent = new Intent(this, PictureActivity.class);
        intent.putExtra("mode", 6);
        intent.putExtra("title", title);
        intent.putExtra("colorId", colorId);
        startActivity(intent);
        analytics.logViewItem(colorId, "group_color", title);
    }

    @Override
    public void onGroupClick(int id, String title, String filterTagIds, String tagIds) {
        final Intent intent = new Intent(this, PictureActivity.class);
        intent.putExtra("mode", 4);
        intent.putExtra("title", title);
        intent.putExtra("filterTagIds", filterTagIds);
        intent.putExtra("tagIds", tagIds);
        startActivity(intent);
        analytics.logViewItem(id, "group", title);
    }

    /**
     * In progress with no groups listed, only the progress bar shows; in progress with groups
     * listed, nothing changes. Finished without an error, or with groups already listed, only the
     * content shows. Finished with an error and no groups, only the alert shows. For example, a
     * refresh that fails while 12 groups are listed keeps those 12 visible and shows no alert.
     * Only the normal adapter's count is checked, so colours or featured items alone do not count
     * as listed content.
     */
    private void updateViewState(ViewResponseModel viewState) {
        // while groups are already listed, keep showing them instead of progress or errors
        if (viewState.isInProgress()) {
            if (normalAdapter.getItemCount() != 0) {
                return;
            }
            mProgress.setVisibility(View.VISIBLE);
            mAlertView.setVisibility(View.GONE);
        } else {
            if (!viewState.hasError() || normalAdapter.getItemCount() != 0) {
                mProgress.setVisibility(View.GONE);
                mAlertView.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                return;
            }
            mProgress.setVisibility(View.GONE);
            mAlertView.setAlert(ErrorResponseUiModel.getError(this, viewState.getErrorCode()));
            mAlertView.setVisibility(View.VISIBLE);
        }
        // Only the progress branch and the alert branch reach this line, and both must hide the
        // content.
        mContainer.setVisibility(View.GONE);
    }
    
    /**
     * Creates the ad at most once. If createAdView returns null, nothing is added, and the
     * next connectivity change tries again.
     */
    private void loadAd() {
        if (adView == null) {
            // Lazy create the ad
            adView = adManager.createAdView(this, AdSize.SMART_BANNER
                    , "ca-app-pub-0000000000000000/0000000000");
            // adAdView stays set after this, so the view is added to the container no more than
            // once per activity.
            if (adView != null) {
                mAdContainer.addView(adView);
                adView.loadAd(adManager.buildAdRequest());
            }
        }
    }
}
