/*
 * Shows the picture tab of the home screen: a horizontal collection row, a grid of featured
 * pictures backed by a Realm query from the shared HomeViewModel, a banner ad, and buttons that
 * open picture screens. onCreate builds the adapters and observers once, and onActivityCreated
 * attaches the adapters to each new view, so the data outlives view recreation. The featured
 * response state decides which of the grid, the two progress bars, the alert and the reload button
 * is visible. Connectivity changes decide when to refresh and when to load the ad, and the ad view
 * is created once, moved between views, and paused, resumed and destroyed with the fragment.
 */
package com.calteria.statusdp.home;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.calteria.statusdp.common.ui.decoration.SpacingItemDecoration;
import com.calteria.statusdp.common.ui.views.AlertView;
import com.calteria.statusdp.home.collection.CollectionAdapter;
import com.calteria.statusdp.picture.FavoriteItemAnimator;
import com.calteria.statusdp.picture.PictureActivity;
import com.calteria.statusdp.picture.PictureCallback;
import com.calteria.statusdp.picture.detail.PictureDetailActivity;
import com.calteria.statusdp.picture.favorite.PictureFavoriteActivity;
import com.calteria.statusdp.picture.featured.PictureFeatured;
import com.calteria.statusdp.picture.featured.PictureFeaturedAdapter;
import com.calteria.statusdp.picture.group.PictureGroupActivity;

import io.realm.RealmResults;

public class HomePictureFragment extends Fragment implements CollectionAdapter.OnCollectionClickListener, PictureCallback<PictureFeatured> {
  /**
   * Both adapters are made in onCreate, so they survive a view being destroyed and rebuilt.
   */
  private CollectionAdapter collectionAdapter;
  private PictureFeaturedAdapter featuredAdapter;

  // Ad
  private AdView adView;
  private AdManager adManager;

  private Analytics analytics;
  private ImageLoader imageLoader;

  // data layer
  private HomeViewModel viewModel;
  @BindView(R.id.btnExplore)
  Button mExploreButton;
  @BindView(R.id.btnNewest)
  Button mNewestButton;
  @BindView(R.id.btnFavorite)
  Button mFavoriteButton;
  @BindView(R.id.flAdContainer)
  FrameLayout mAdContainer;
  @BindView(R.id.rvCollection)
  RecyclerView mCollection;
  @BindView(R.id.rvFeaturedPosts)
  RecyclerView mFeaturedPosts;
  @BindView(R.id.avFeatured)
  AlertView mFeaturedAlertView;
  @BindView(R.id.pbFeaturedProgress)
  ProgressBar mFeaturedProgress;
  @BindView(R.id.pbFeaturedProgressSmall)
  ProgressBar mFeaturedProgressSmall;
  @BindView(R.id.ibFeaturedReload)
  ImageButton mFeaturedReload;
  /**
   * Live Realm results that the featured adapter also holds, so the grid follows changes to the
   * data.
   */
  private RealmResults<PictureFeatured> featuredList;

  private GridLayoutManager featuredLayoutManager;
  private LinearLayoutManager collectionLayoutManager;

  private Unbinder unbinder;

  /**
   * Creates and loads the ad only while none exists. If createAdView returns null, nothing is
   * added, and the next connected event tries again.
   */
  private void loadAdIfNeeded() {
    if (adView == null) {
      adView = adManager.createAdView(getContext(), com.google.android.gms.ads.AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
      if (adView != null) {
        mAdContainer.addView(adView);
        adView.loadAd(adManager.buildAdRequest());
      }
    }
  }

  /**
   * The featured adapter's item count decides between the two layouts. With items on screen,
   * loading shows the small spinner over the grid and an error becomes a snackbar; with none,
   * loading shows the large spinner and an error fills the alert view.
   */
  private void renderResponse(ViewResponseModel response) {
    if (response.isInProgress()) {
      showLoading(featuredAdapter.getItemCount() != 0);
    } else if (response.hasError()) {
      showError(response.getErrorCode(), featuredAdapter.getItemCount() != 0);
    } else {
      showFeaturedContent();
    }
  }

  /**
   * The reload button appears in both cases, so the user can always retry after an error.
   */
  private void showError(ViewResponseModel.ErrorCode errorCode, boolean shouldShowFeatured) {
    ErrorResponseUiModel information = ErrorResponseUiModel.getError(getContext(), errorCode);
    mFeaturedReload.setVisibility(View.VISIBLE);
    mFeaturedProgress.setVisibility(View.GONE);
    mFeaturedProgressSmall.setVisibility(View.GONE);

    if (shouldShowFeatured) {
      mFeaturedAlertView.setVisibility(View.GONE);
      mFeaturedPosts.setVisibility(View.VISIBLE);

      View contentView = getView();
      if (contentView != null) {
        Snackbar.make(contentView, information.getErrorSummary(), Snackbar.LENGTH_SHORT).show();
      }
    } else {
      mFeaturedAlertView.setAlert(information);
      mFeaturedAlertView.setVisibility(View.VISIBLE);
      mFeaturedPosts.setVisibility(View.GONE);
    }
  }

  /**
   * The alert view and reload button are hidden in both cases, so a retry clears any earlier
   * error.
   */
  private void showLoading(boolean shouldShowFeatured) {
    if (shouldShowFeatured) {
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

  public static HomePictureFragment newInstance() {
    return new HomePictureFragment();
  }

  private void showFeaturedContent() {
    mFeaturedPosts.setVisibility(View.VISIBLE);
    mFeaturedReload.setVisibility(View.GONE);
    mFeaturedAlertView.setVisibility(View.GONE);
    mFeaturedProgressSmall.setVisibility(View.GONE);
    mFeaturedProgress.setVisibility(View.GONE);
  }

  /**
   * The retry action on the alert view refreshes the same featured data that the reload button
   * does.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.home_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);

    // Setup alert view
    mFeaturedAlertView.setActionListener(new AlertView.ActionListener() {
      @Override
      public void onAction() {
        viewModel.refreshPictureFeatured();
      }
    });

    // Setup collection view
    collectionLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    mCollection.setLayoutManager(collectionLayoutManager);
    // Converts 8 dp to pixels; at a density of 2.0 this gives 16, and the cast drops any fraction.
    int horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    mCollection.addItemDecoration(new SpacingItemDecoration(horizontalSpacing, 2));
    mCollection.setNestedScrollingEnabled(false);

    // Setup featured view
    featuredLayoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.picture_item_count));
    mFeaturedPosts.setNestedScrollingEnabled(false);
    mFeaturedPosts.setLayoutManager(featuredLayoutManager);
    mFeaturedPosts.setItemAnimator(new FavoriteItemAnimator(getContext()));

    // A view made again, as on a return from the back stack, takes the ad made for the first one.
    if (adView != null) {
      mAdContainer.addView(adView);
    }

    return view;
  }

  /**
   * The ad is destroyed only here, not in onDestroyView, because it is reused across views.
   */
  @Override
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }

    super.onDestroy();
  }

  /**
   * Type 1 opens PictureActivity in mode 5 with the collection's filter and tag ids. The app-store
   * and web-link kinds only log an ad view, and any other type does nothing.
   */
  @Override
  public void onCollectionSelected(int id, int type, String title, String filterTagIds, String tagIds) {
    Intent intent;
    String action;
    switch (type) {
      case 1:
        intent = new Intent(getActivity(), PictureActivity.class);
        intent.putExtra("mode", 5);
        intent.putExtra("title", title);
        intent.putExtra("filterTagIds", filterTagIds);
        intent.putExtra("tagIds", tagIds);
        startActivity(intent);
        analytics.logViewItem(id, "collection", title);
        return;
      case CollectionAdapter.KIND_APP_STORE:
        action = "open_app_store";
        break;
      case CollectionAdapter.KIND_WEB_LINK:
        action = "open_web_url";
        break;
      default:
        return;
    }
    analytics.logViewAd(id, "ad_collection", action);
  }

  @Override
  public void onPictureClick(int id, String thumbnail, String image, boolean isFavorite, int resolution, int downloadCount, String sizeInKB) {
    PictureDetailActivity.start(getContext(), 2, id, thumbnail, image, isFavorite, resolution, downloadCount, sizeInKB);
    analytics.logItemView(id, "picture");
  }

  /**
   * The view model is taken from the activity so that this fragment shares HomeActivity's instance
   * and the connection state it pushes. Both observers use the fragment as owner, so they stay
   * registered while the view is rebuilt.
   */
  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);

    // View
    viewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
    analytics = Analytics.getInstance(getContext());
    adManager = AdManager.getInstance(getContext());
    imageLoader = ImageLoaderFactory.with(this);

    // View adapters
    collectionAdapter = new CollectionAdapter(getContext(), imageLoader, this, viewModel.getPictureCollections());

    // featured section
    featuredList = viewModel.getPictureFeatured();
    featuredAdapter = new PictureFeaturedAdapter(imageLoader, this, featuredList);

    // response
    viewModel.getPictureFeaturedResponse().observe(this, new Observer<ViewResponseModel>() {
      @Override
      public void onChanged(ViewResponseModel response) {
        renderResponse(response);
      }
    });

    viewModel.getConnected().observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean isConnected) {
        // When connected, featured pictures are refreshed only if they are stale, and the ad loads
        // then; when offline, a refresh happens only if the loaded list is empty.
        // At launch the async query may not have run yet: run it now, so an empty list is seen.
        featuredList.load();
        if (isConnected) {
          if (!viewModel.isPictureFeaturedInSync()) {
            viewModel.refreshPictureFeatured();
          }
          loadAdIfNeeded();
        } else if (featuredList.isLoaded() && featuredList.size() == 0) {
          viewModel.refreshPictureFeatured();
        }
      }
    });

    // restore the states
    if (state != null) {
      viewModel.setPictureFeaturedSync(state.getBoolean("FeaturedPictureInSync", false));
    }
  }

  /**
   * The ad is paused and resumed in step with the fragment.
   */
  @Override
  public void onPause() {
    if (adView != null) {
      adView.pause();
    }

    super.onPause();
  }

  @Override
  public void onRemoveFavoriteClick(int id) {
    viewModel.removePictureFeaturedFavorite(id);
    analytics.logUnfavoriteItem(id, "picture");
  }

  /**
   * The item is redrawn with the "favorite" payload, so the adapter can rebind just that part of
   * the item.
   */
  @Override
  public void onAddFavoriteClick(int position, int id) {
    viewModel.addPictureFeaturedFavorite(id);
    featuredAdapter.notifyItemChanged(position, "favorite");
    analytics.logFavoriteItem(id, "picture");
  }

  /**
   * Each saved scroll position is the first visible item, which onActivityCreated scrolls back to.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean("FeaturedPictureInSync", false);
    // collection
    outState.putInt("ScrollPositionCollection", collectionLayoutManager.findFirstVisibleItemPosition());
    // featured
    outState.putInt("ScrollPositionFeatured", featuredLayoutManager.findFirstVisibleItemPosition());

    super.onSaveInstanceState(outState);
  }

  /**
   * The adapters are attached here, after onCreateView has bound the views and onCreate has built
   * the adapters.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Set adapters
    mCollection.setAdapter(collectionAdapter);
    mFeaturedPosts.setAdapter(featuredAdapter);

    if (savedInstanceState != null) {
      mCollection.scrollToPosition(savedInstanceState.getInt("ScrollPositionCollection", 0));
      mFeaturedPosts.scrollToPosition(savedInstanceState.getInt("ScrollPositionFeatured", 0));
    }
  }

  /**
   * The ad leaves the old view, which is then no longer held through it.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The ad leaves the old view, which is then no longer held through it.
    if (adView != null) {
      mAdContainer.removeView(adView);
    }
    // unbind nulls the bound view fields, so any view access after this point sees null.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  /**
   * Each button opens its screen with a localized title, and btnNewest uses mode 1. Reload
   * refreshes the featured data in place. Every handled id logs its event name, while an unknown
   * id returns without logging.
   */
  @OnClick({R.id.btnExplore, R.id.btnFavorite, R.id.btnNewest, R.id.ibFeaturedReload})
  public void onClick(View view) {
    String event;
    Intent intent;
    switch (view.getId()) {
      case R.id.btnExplore:
        intent = new Intent(getContext(), PictureGroupActivity.class);
        intent.putExtra("title", getString(R.string.title_explore));
        getActivity().startActivity(intent);

        event = "explore";
        break;
      case R.id.btnFavorite:
        intent = new Intent(getContext(), PictureFavoriteActivity.class);
        intent.putExtra("title", getString(R.string.title_favorite));
        getActivity().startActivity(intent);

        event = "favorites";
        break;
      case R.id.btnNewest:
        intent = new Intent(getContext(), PictureActivity.class);
        intent.putExtra("title", getString(R.string.title_newest));
        intent.putExtra("mode", 1);
        getActivity().startActivity(intent);

        event = "newest";
        break;
      case R.id.ibFeaturedReload:
        viewModel.refreshPictureFeatured();
        event = "reload_featured";
        break;
      default:
        return;
    }

    analytics.logButtonClick(event);
  }

  /**
   * Resumes the ad that onPause paused.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }
  }
}
