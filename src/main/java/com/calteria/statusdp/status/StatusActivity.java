/*
 * Shows a paged list of statuses from StatusViewModel; the intent's "mode" extra picks the
 * analytics screen name and, for mode 3, a different alert action. fetchStatuses passes the
 * intent's filter, tag and query extras to the view model, and the view model's view-state
 * LiveData drives handleViewState. That method switches between full-screen and bottom progress or
 * error views, depending on whether the adapter already holds items. Connectivity changes go into
 * the view model, and its connected LiveData starts the first fetch while no pagination exists and
 * loads the banner ad once online. Pagination is restored before the observers are registered, so
 * a recreated screen continues its paging instead of starting a new first fetch.
 */
package com.calteria.statusdp.status;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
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

import com.calteria.statusdp.AppData;
import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.R;
import com.calteria.statusdp.ad.AdManager;
import com.calteria.statusdp.common.connectivity.ConnectivityListener;
import com.calteria.statusdp.common.connectivity.ConnectivityManager;
import com.calteria.statusdp.common.listeners.EndlessScrollListener;
import com.calteria.statusdp.common.models.ErrorResponseUiModel;
import com.calteria.statusdp.common.models.PaginationModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.common.ui.decoration.DividerItemDecoration;
import com.calteria.statusdp.common.ui.views.AlertView;
import com.calteria.statusdp.common.ui.views.BottomAlertView;
import com.calteria.statusdp.common.ui.views.BottomProgressView;
import com.calteria.statusdp.setting.Setting;
import com.calteria.statusdp.status.share.StatusShareBottomSheet;

public class StatusActivity extends android.support.v7.app.AppCompatActivity implements AlertView.ActionListener, BottomAlertView.RetryListener, StatusActionListener<Status> {

    private StatusViewModel viewModel;
    private StatusAdapter adapter;
    private EndlessScrollListener scrollListener;
    private LinearLayoutManager layoutManager;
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
    private AdManager adManager;
    private com.google.android.gms.ads.AdView adView;
    private Analytics tracker;
    private ConnectivityManager connectivityMonitor;
    private Setting settings;
    /**
     * Read from the "mode" extra, default 1; 2 to 5 choose specific screen names and 3 also
     * changes onAction, while other values behave like 1.
     */
    private int mode;

    public StatusActivity() {
    }

    /**
     * Anything outside 2 to 5, including the default 1, maps to the new-list name; for example
     * mode 4 gives "Status Group List View".
     */
    private String getScreenName(int mode) {
        switch(mode) {
            case 2:
                return "Status Tag List View";
            case 3:
                return "Status Search List View";
            case 4:
                return "Status Group List View";
            case 5:
                return "Status Collection List View";
            default:
                return "Status New List View";
        }
    }

    /**
     * With bottom set, the list stays visible under a bottom retry view and a short snackbar
     * carries the summary; otherwise the list is hidden behind the full alert. Both paths hide
     * every progress view.
     */
    private void showError(ViewResponseModel.ErrorCode errorCode, boolean bottom) {
        ErrorResponseUiModel errorModel = ErrorResponseUiModel.getError(this, errorCode);
        if(bottom) {
            this.mRecyclerView.setVisibility(View.VISIBLE);
            this.mBottomAlertView.setVisibility(View.VISIBLE);
            this.mAlertView.setVisibility(View.GONE);

            Snackbar.make(this.mRoot, errorModel.getErrorSummary(), Snackbar.LENGTH_SHORT).show();
        } else {
            this.mRecyclerView.setVisibility(View.GONE);
            this.mAlertView.setAlert(errorModel);
            this.mAlertView.setVisibility(View.VISIBLE);
            this.mBottomAlertView.setVisibility(View.GONE);
        }

        this.mProgress.setVisibility(View.GONE);
        this.mBottomProgressView.setVisibility(View.GONE);
    }

    /**
     * Progress takes precedence over an error, and an error over content; for example an error
     * with 20 rows already shown gives the bottom alert and snackbar, while the same error on an
     * empty adapter fills the screen.
     */
    private void handleViewState(ViewResponseModel viewResponse) {
        // A non-zero getItemCount() routes loading and errors below the existing list instead of
        // replacing it.
        boolean paginated = this.adapter.getItemCount() != 0;
        if(viewResponse.isInProgress()) {
            this.showLoading(paginated);
        } else if(viewResponse.hasError()) {
            this.showError(viewResponse.getErrorCode(), paginated);
        } else {
            this.showContent();
        }

    }

    private void showShareSheet(int statusId, String content) {
        // Skips the sheet while the activity is finishing, so no fragment is added to a screen
        // that is going away.
        if(!this.isFinishing()) {
            StatusShareBottomSheet sheet = StatusShareBottomSheet.newInstance(statusId, content, this.getScreenName(this.mode));
            sheet.show(this.getSupportFragmentManager(), sheet.getTag());
        }

    }

    /**
     * When paging, the current rows stay visible and only the bottom spinner shows; a first load
     * hides the list behind the centred progress bar. Both alert views are hidden either way.
     */
    private void showLoading(boolean pagination) {
        if(pagination) {
            this.mRecyclerView.setVisibility(View.VISIBLE);
            this.mProgress.setVisibility(View.GONE);
            this.mBottomProgressView.setVisibility(View.VISIBLE);
        } else {
            this.mRecyclerView.setVisibility(View.GONE);
            this.mProgress.setVisibility(View.VISIBLE);
            this.mBottomProgressView.setVisibility(View.GONE);
        }

        this.mAlertView.setVisibility(View.GONE);
        this.mBottomAlertView.setVisibility(View.GONE);
    }

    /**
     * Any missing extra reaches the view model as null. This one call serves the first load, every
     * scroll page, retry and the alert action, so which page is loaded is decided by the view
     * model's pagination state.
     */
    private void fetchStatuses() {
        Intent intent = this.getIntent();
        this.viewModel.searchStatuses(intent.getStringExtra("filterTagIds"), intent.getStringExtra("tagIds"), intent.getStringExtra("query"));
    }

    private void showContent() {
        this.mRecyclerView.setVisibility(View.VISIBLE);
        this.mProgress.setVisibility(View.GONE);
        this.mBottomProgressView.setVisibility(View.GONE);
        this.mAlertView.setVisibility(View.GONE);
        this.mBottomAlertView.setVisibility(View.GONE);
    }

    /**
     * Creates the banner at most once; if createAdView returns null, adView stays null and the
     * next connected event tries again.
     */
    private void loadAd() {
        if(this.adView == null) {
            this.adView = this.adManager.createAdView(this, com.google.android.gms.ads.AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            if(this.adView != null) {
                this.mAdContainer.addView(this.adView);
                this.adView.loadAd(this.adManager.buildAdRequest());
            }
        }

    }

    /**
     * A row tap opens the share sheet and logs an item view for that id.
     */
    @Override
    public void onItemAction(int statusId, String content) {
        this.showShareSheet(statusId, content);
        this.tracker.logItemView(statusId, "status");
    }

    /**
     * Called from the full-screen alert's button.
     */
    @Override
    public void onAction() {
        if(this.mode == 3) {
            // A search without results closes and reports back to the caller.
            ViewResponseModel viewResponse = this.viewModel.getViewState().getValue();
            // In search mode, any other state, including no state yet, makes the action do
            // a reload.
            if(viewResponse != null && viewResponse.getErrorCode() == ViewResponseModel.ErrorCode.NO_RESULTS) {
                this.setResult(RESULT_OK, new Intent());
                this.finish();
                return;
            }
            this.fetchStatuses();
        } else {
            this.fetchStatuses();
        }

    }

    @Override
    public void onRetry() {
        this.fetchStatuses();
    }

    /**
     * The row is notified with the "favorite" payload, a partial change rather than a full rebind.
     */
    @Override
    public void onItemFavorite(int position, int itemId) {
        this.viewModel.addFavorite(itemId);
        this.adapter.notifyItemChanged(position, "favorite");
        this.tracker.logFavoriteItem(itemId, "status");
    }

    /**
     * Removal is passed to the view model and logged; the row is not notified here.
     */
    @Override
    public void onItemRemove(int itemId) {
        this.viewModel.removeFavorite(itemId);
        this.tracker.logUnfavoriteItem(itemId, "status");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.settings = AppData.getSettings();
        // The fullscreen flag is set before setContentView so the first layout already uses the
        // whole screen.
        if(this.settings.isFullscreenEnabled()) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        this.setContentView(R.layout.status_activity);
        ButterKnife.bind(this);
        this.mode = this.getIntent().getIntExtra("mode", 1);
        this.viewModel = ViewModelProviders.of(this).get(StatusViewModel.class);
        this.tracker = Analytics.getInstance(this);
        this.adManager = AdManager.getInstance(this);
        this.setSupportActionBar(this.mToolBar);
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(this.getIntent().getStringExtra("title"));
        }

        // Pagination must be in the view model before the connected observer below is registered,
        // because that observer fetches whenever pagination is null.
        if(savedInstanceState != null) {
            String paginationStr = savedInstanceState.getString("Pagination", null);
            if(paginationStr != null) {
                this.viewModel.setPagination(PaginationModel.deserialize(paginationStr));
            }
        }

        this.layoutManager = new LinearLayoutManager(this);
        // onLoadMore ignores its page and count arguments, since the view model tracks which page
        // comes next.
        this.scrollListener = new EndlessScrollListener(this.layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                StatusActivity.this.fetchStatuses();
            }
        };
        this.mRecyclerView.setLayoutManager(this.layoutManager);
        this.mRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.separator, LinearLayoutManager.VERTICAL));
        this.mRecyclerView.setItemAnimator(new StatusItemAnimator(this));
        this.mRecyclerView.addOnScrollListener(this.scrollListener);
        this.mAlertView.setActionListener(this);
        this.mBottomAlertView.setActionListener(this);
        // The adapter is handed the view model's statuses and reads from them.
        this.adapter = new StatusAdapter(this, this, this.viewModel.getStatuses());
        this.mRecyclerView.setAdapter(this.adapter);
        // Tied to this activity's lifecycle; every connectivity change is pushed into the view
        // model.
        this.connectivityMonitor = new ConnectivityManager(this, this.getLifecycle(), new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean connected) {
                StatusActivity.this.viewModel.setConnected(connected);
            }
        });
        this.viewModel.getViewState().observe(this, new Observer<ViewResponseModel>() {
            @Override
            public void onChanged(ViewResponseModel response) {
                StatusActivity.this.handleViewState(response);
            }
        });
        // Runs on each connectivity change: it fetches only while nothing has been paged yet, and
        // loads the ad only when connected.
        this.viewModel.getConnected().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean connected) {
                if(StatusActivity.this.viewModel.getPagination() == null) {
                    StatusActivity.this.fetchStatuses();
                }

                if(connected.booleanValue()) {
                    StatusActivity.this.loadAd();
                }

            }
        });
        // Restores the first visible row saved in onSaveInstanceState, or the top if none was
        // stored.
        if(savedInstanceState != null) {
            this.mRecyclerView.scrollToPosition(savedInstanceState.getInt("ScrollPosition", 0));
        }

        this.adManager.loadOrShowAd();
    }

    /**
     * The scroll listener is reset and detached and the ad destroyed before super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        this.scrollListener.reset();
        this.mRecyclerView.removeOnScrollListener(this.scrollListener);
        if(this.adView != null) {
            this.adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The banner is paused before the activity pauses and resumed after it resumes.
     */
    @Override
    public void onPause() {
        if(this.adView != null) {
            this.adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.adView != null) {
            this.adView.resume();
        }

        // A screen view is logged on every resume, not only the first.
        this.tracker.logScreenView(this, this.getScreenName(this.mode));
    }

    /**
     * The "Pagination" and "ScrollPosition" keys must match the reads in onCreate, or paging and
     * scroll position are lost on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("Pagination", PaginationModel.serialize(this.viewModel.getPagination()));
        outState.putInt("ScrollPosition", this.layoutManager.findFirstVisibleItemPosition());
        super.onSaveInstanceState(outState);
    }
}
