/*
 * Runs the home status page: a horizontal row of collections, a vertical list of featured
 * statuses, a reload button, an alert view, three buttons that open other screens, and a banner
 * ad. All data and loading state come from a HomeViewModel shared through the activity; an
 * observer on its featured response switches the page between a full spinner, a small spinner over
 * the list, an error, and the list, and an observer on connectivity decides when to refresh and
 * when to load the ad. Adapters and the ad view are made once per fragment, while views are bound
 * in onCreateView and unbound in onDestroyView.
 */
package com.calteria.statusdp.home;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.R;
import com.calteria.statusdp.ad.AdManager;
import com.calteria.statusdp.common.glide.ImageLoader;
import com.calteria.statusdp.common.glide.ImageLoaderFactory;
import com.calteria.statusdp.common.models.ErrorResponseUiModel;
import com.calteria.statusdp.common.models.ViewResponseModel;
import com.calteria.statusdp.common.ui.decoration.DividerItemDecoration;
import com.calteria.statusdp.common.ui.decoration.SpacingItemDecoration;
import com.calteria.statusdp.common.ui.views.AlertView;
import com.calteria.statusdp.home.collection.CollectionAdapter;
import com.calteria.statusdp.status.StatusActionListener;
import com.calteria.statusdp.status.StatusActivity;
import com.calteria.statusdp.status.StatusItemAnimator;
import com.calteria.statusdp.status.favorite.StatusFavoriteActivity;
import com.calteria.statusdp.status.featured.StatusFeatured;
import com.calteria.statusdp.status.featured.StatusFeaturedAdapter;
import com.calteria.statusdp.status.group.StatusGroupActivity;
import com.calteria.statusdp.status.share.StatusShareBottomSheet;

import io.realm.RealmResults;

public class HomeStatusFragment extends Fragment implements CollectionAdapter.OnCollectionClickListener, StatusActionListener<StatusFeatured> {
  /**
   * Scoped to the activity, so any other fragment of it that asks for HomeViewModel gets this same
   * instance and its stores.
   */
  private HomeViewModel viewModel;

  private LinearLayoutManager featuredLayoutManager;
  private LinearLayoutManager collectionLayoutManager;
  private StatusFeaturedAdapter featuredAdapter;
  private CollectionAdapter collectionAdapter;
  /**
   * The same live results given to the featured adapter; the connectivity observer checks them for
   * emptiness.
   */
  private RealmResults<StatusFeatured> featuredStatuses;
  private ImageLoader imageLoader;
  private AdManager adManager;
  private Analytics eventTracker;

  @BindView(R.id.flAdContainer)
  FrameLayout mAdContainer;
  @BindView(R.id.rvCollection)
  RecyclerView mCollection;
  @BindView(R.id.rvFeaturedPosts)
  RecyclerView mFeaturedPosts;
  @BindView(R.id.pbFeaturedProgress)
  ProgressBar mFeaturedProgress;
  @BindView(R.id.pbFeaturedProgressSmall)
  ProgressBar mFeaturedProgressSmall;
  @BindView(R.id.ibFeaturedReload)
  ImageButton mFeaturedReload;
  @BindView(R.id.avFeatured)
  AlertView mFeaturedAlertView;
  @BindView(R.id.btnExplore)
  Button mExploreButton;
  @BindView(R.id.btnFavorite)
  Button mFavoriteButton;
  @BindView(R.id.btnNewest)
  Button mNewestButton;

  private Unbinder unbinder;
  /**
   * Created on the first connected event and kept across view recreation; only onDestroy destroys
   * it.
   */
  private AdView adView;

  /**
   * The framework recreates fragments through a public no-argument constructor, so this must stay;
   * newInstance only calls it.
   */
  public HomeStatusFragment() {
  }

  public static HomeStatusFragment newInstance() {
    return new HomeStatusFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
    eventTracker = Analytics.getInstance(getContext());
    adManager = AdManager.getInstance(getContext());
    imageLoader = ImageLoaderFactory.with(this);

    // Adapters are made here, not in onCreateView, so they outlive a destroyed view and are
    // attached again in onActivityCreated.
    collectionAdapter = new CollectionAdapter(getContext(), imageLoader, this, viewModel.getCollections());
    featuredStatuses = viewModel.getStatusFeatured();
    featuredAdapter = new StatusFeaturedAdapter(this, featuredStatuses);

    // Add observers
    viewModel.getStatusFeaturedResponse().observe(this, new Observer<ViewResponseModel>() {
      @Override
      public void onChanged(ViewResponseModel viewResponseModel) {
        onViewResponse(viewResponseModel);
      }
    });
    viewModel.getConnected().observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean isConnected) {
        // Example: a first launch offline with an empty cache gives size 0, so
        // refreshStatusFeatured runs, finds no connection, and sets a no-internet state on the
        // response this fragment observes. With rows already cached, nothing is requested.
        if (isHidden() || !isConnected) {
          // Nothing loaded yet: let the refresh report the current state
          // At launch the async query may not have run yet: run it now, so an empty list is seen.
          featuredStatuses.load();
          if (featuredStatuses.isLoaded() && featuredStatuses.size() == 0) {
            viewModel.refreshStatusFeatured();
          }
        } else {
          // Connected and visible: fetch only when the store is not marked loaded, so a restored
          // true flag skips the network; loadAd makes the ad once and does nothing on later
          // events.
          if (!viewModel.isStatusFeaturedInSync()) {
            viewModel.refreshStatusFeatured();
          }
          loadAd();
        }
      }
    });

    // Restored here in onCreate, before LiveData delivers anything, because observers receive
    // values only once the fragment is started; the connectivity check then sees the saved flag.
    if (savedInstanceState != null) {
      viewModel.setStatusFeaturedSync(savedInstanceState.getBoolean("FeaturedStatusInSync", false));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View root = inflater.inflate(R.layout.home_fragment, container, false);
    unbinder = ButterKnife.bind(this, root);

    // The alert's action retries the featured request, the same as the reload button.
    mFeaturedAlertView.setActionListener(new AlertView.ActionListener() {
      @Override
      public void onAction() {
        viewModel.refreshStatusFeatured();
      }
    });

    collectionLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    mCollection.setLayoutManager(collectionLayoutManager);
    // 8 dp in pixels, truncated by the cast: density 2.0 gives 16, density 2.625 gives 21.
    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    mCollection.addItemDecoration(new SpacingItemDecoration(px, 2));
    mCollection.setNestedScrollingEnabled(false);

    featuredLayoutManager = new LinearLayoutManager(getContext());
    mFeaturedPosts.setLayoutManager(featuredLayoutManager);
    mFeaturedPosts.setItemAnimator(new StatusItemAnimator(getContext()));
    mFeaturedPosts.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.separator, LinearLayoutManager.VERTICAL));
    mFeaturedPosts.setNestedScrollingEnabled(false);

    // A view made again, as on a return from the back stack, takes the ad made for the first one.
    if (adView != null) {
      mAdContainer.addView(adView);
    }

    return root;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Adapters are attached only here, after the view exists; saved scroll positions are applied
    // after that.
    mCollection.setAdapter(collectionAdapter);
    mFeaturedPosts.setAdapter(featuredAdapter);

    if (savedInstanceState != null) {
      mCollection.scrollToPosition(savedInstanceState.getInt("ScrollPositionCollection", 0));
      mFeaturedPosts.scrollToPosition(savedInstanceState.getInt("ScrollPositionFeatured", 0));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saves the sync flag and the first visible row of each list, read back in onCreate and
    // onActivityCreated.
    outState.putBoolean("FeaturedStatusInSync", viewModel.isStatusFeaturedInSync());
    outState.putInt("ScrollPositionCollection", collectionLayoutManager.findFirstVisibleItemPosition());
    outState.putInt("ScrollPositionFeatured", featuredLayoutManager.findFirstVisibleItemPosition());
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The ad view follows the fragment: resumed after super.onResume, paused before super.onPause.
    if (adView != null) {
      adView.resume();
    }
  }

  @Override
  public void onPause() {
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // Destroyed here rather than in onDestroyView because the same ad view is reused by the next
    // view.
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The ad leaves the old view, which is then no longer held through it.
    if (adView != null) {
      // A view can have only one parent, so leaving the ad here would make addView in the next
      // onCreateView throw.
      mAdContainer.removeView(adView);
    }
    // Unbinding comes after the removal because it sets mAdContainer to null.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @OnClick({
      R.id.ibFeaturedReload,
      R.id.btnExplore,
      R.id.btnFavorite,
      R.id.btnNewest,
  })
  public void onClick(View v) {
    // Every click bound by the binding class arrives here and is told apart by view id; each case
    // refreshes or opens a screen, then logs the button.
    switch (v.getId()) {
      case R.id.ibFeaturedReload:
        viewModel.refreshStatusFeatured();
        eventTracker.logButtonClick("reload_featured");
        break;

      case R.id.btnExplore:
        Intent intent = new Intent(getContext(), StatusGroupActivity.class);
        intent.putExtra("title", getString(R.string.title_explore));
        getActivity().startActivity(intent);
        eventTracker.logButtonClick("explore");
        break;

      case R.id.btnFavorite:
        // intent was declared in the explore case; all cases share the switch's scope, so later
        // ones only assign it.
        intent = new Intent(getContext(), StatusFavoriteActivity.class);
        intent.putExtra("title", getString(R.string.title_favorite));
        getActivity().startActivity(intent);
        eventTracker.logButtonClick("favorites");
        break;

      case R.id.btnNewest:
        intent = new Intent(getContext(), StatusActivity.class);
        intent.putExtra("title", getString(R.string.title_newest));
        intent.putExtra("mode", 1);
        getActivity().startActivity(intent);
        eventTracker.logButtonClick("newest");
        break;
    }
  }

  @Override
  public void onItemAction(int statusId, String content) {
    showShareSheet(statusId, content);
    eventTracker.logItemView(statusId, "status");
  }

  @Override
  public void onItemFavorite(int position, int id) {
    viewModel.addStatusFeaturedFavorite(id);
    // The "favorite" payload lets the adapter update that row partially instead of rebinding it
    // whole.
    featuredAdapter.notifyItemChanged(position, "favorite");
    eventTracker.logFavoriteItem(id, "status");
  }

  @Override
  public void onItemRemove(int statusId) {
    viewModel.removeStatusFeaturedFavorite(statusId);
    eventTracker.logUnfavoriteItem(statusId, "status");
  }

  @Override
  public void onCollectionSelected(int id, int type, String title, String filterTagIds, String tagIds) {
    Intent intent;
    // Type 1 opens the status list in mode 5 filtered by the given tag strings; the two ad kinds
    // are only logged here, and any other type does nothing.
    switch (type) {
      case 1:
        intent = new Intent(getActivity(), StatusActivity.class);
        intent.putExtra("mode", 5);
        intent.putExtra("title", title);
        intent.putExtra("filterTagIds", filterTagIds);
        intent.putExtra("tagIds", tagIds);
        startActivity(intent);
        eventTracker.logViewItem(id, "collection", title);
        break;
      case CollectionAdapter.KIND_APP_STORE:
        eventTracker.logViewAd(id, "ad_collection", "open_app_store");
        break;
      case CollectionAdapter.KIND_WEB_LINK:
        eventTracker.logViewAd(id, "ad_collection", "open_web_url");
        break;
    }
  }

  /**
   * The adapter's item count picks the layout. Example: in progress with 12 rows passes true,
   * keeping the list under a small spinner; with 0 rows it passes false, hiding the list behind
   * the full spinner. The same count decides between snackbar and alert on error.
   */
  private void onViewResponse(ViewResponseModel viewResponseModel) {
    if (viewResponseModel.isInProgress()) {
      setFeaturedLoading(featuredAdapter.getItemCount() != 0);
    } else if (viewResponseModel.hasError()) {
      showError(viewResponseModel.getErrorCode(), featuredAdapter.getItemCount() != 0);
    } else {
      showFeaturedPosts();
    }
  }

  /**
   * The flag is true when rows already exist; the alert and the reload button are hidden in both
   * cases.
   */
  private void setFeaturedLoading(boolean loading) {
    if (loading) {
      mFeaturedPosts.setVisibility(View.VISIBLE);
      mFeaturedProgress.setVisibility(View.GONE);
      mFeaturedProgressSmall.setVisibility(View.VISIBLE);
    } else {
      mFeaturedPosts.setVisibility(View.GONE);
      mFeaturedProgress.setVisibility(View.VISIBLE);
      mFeaturedProgressSmall.setVisibility(View.GONE);
    }
    mFeaturedAlertView.setVisibility(View.GONE);
    mFeaturedReload.setVisibility(View.GONE);
  }

  private void showError(ViewResponseModel.ErrorCode errorCode, boolean haveStatuses) {
    ErrorResponseUiModel errorModel = ErrorResponseUiModel.getError(getContext(), errorCode);
    // The reload button shows on any error, with or without rows.
    mFeaturedReload.setVisibility(View.VISIBLE);
    mFeaturedProgressSmall.setVisibility(View.GONE);
    mFeaturedProgress.setVisibility(View.GONE);
    if (haveStatuses) {
      mFeaturedAlertView.setVisibility(View.GONE);
      mFeaturedPosts.setVisibility(View.VISIBLE);
      // getView() can be null once the view is gone; the snackbar is skipped then.
      if (getView() != null) {
        Snackbar.make(getView(), errorModel.getErrorSummary(), Snackbar.LENGTH_SHORT).show();
      }
    } else {
      mFeaturedAlertView.setAlert(errorModel);
      mFeaturedAlertView.setVisibility(View.VISIBLE);
      mFeaturedPosts.setVisibility(View.GONE);
    }
  }

  private void showFeaturedPosts() {
    mFeaturedPosts.setVisibility(View.VISIBLE);
    mFeaturedReload.setVisibility(View.GONE);
    mFeaturedAlertView.setVisibility(View.GONE);
    mFeaturedProgressSmall.setVisibility(View.GONE);
    mFeaturedProgress.setVisibility(View.GONE);
  }

  /**
   * Runs only while adView is null, so at most one ad is made and loaded; if the manager returns
   * null, the next connected event tries again.
   */
  private void loadAd() {
    if (adView == null) {
      adView = adManager.createAdView(getContext(), com.google.android.gms.ads.AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
      if (adView != null) {
        mAdContainer.addView(adView);
        adView.loadAd(adManager.buildAdRequest());
      }
    }
  }

  private void showShareSheet(int statusId, String content) {
    if (getActivity().isFinishing()) {
      return;
    }
    StatusShareBottomSheet bottomSheet = StatusShareBottomSheet.newInstance(statusId, content, "Status Home View");
    bottomSheet.show(getFragmentManager(), bottomSheet.getTag());
  }
}
