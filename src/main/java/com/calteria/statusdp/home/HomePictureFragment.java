package com.calteria.statusdp.home;

import android.arch.lifecycle.n;
import android.arch.lifecycle.t;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.a.i;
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

import com.google.android.gms.ads.e;
import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.R;
import com.calteria.statusdp.ad.AdManager;
import com.calteria.statusdp.common.image.ImageLoader;
import com.calteria.statusdp.common.image.ImageLoaderFactory;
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

import io.realm.bd;

/**
 * Picture tab: it holds a horizontal collections row, a featured grid with its own loading and
 * error states, and a banner ad.
 */
public class HomePictureFragment extends i implements CollectionAdapter.OnCollectionClickListener, PictureCallback<PictureFeatured> {
  private CollectionAdapter collectionAdapter;
  private PictureFeaturedAdapter featuredAdapter;

  // Ad
  private e adView;
  private AdManager adManager;

  private Analytics analytics;
  private ImageLoader imageLoader;

  // data layer
  private HomeViewModel viewModel;
  @BindView
  Button mExploreButton;
  @BindView
  Button mNewestButton;
  @BindView
  Button mFavoriteButton;
  @BindView
  FrameLayout mAdContainer;
  @BindView
  RecyclerView mCollection;
  @BindView
  RecyclerView mFeaturedPosts;
  @BindView
  AlertView mFeaturedAlertView;
  @BindView
  ProgressBar mFeaturedProgress;
  @BindView
  ProgressBar mFeaturedProgressSmall;
  @BindView
  ImageButton mFeaturedReload;
  private bd<PictureFeatured> featuredList;

  private GridLayoutManager featuredLayoutManager;
  private LinearLayoutManager collectionLayoutManager;

  private Unbinder unbinder;

  private void loadAdIfNeeded() {
    // The ad view is made and loaded at most once per fragment; a null from createAdView leaves
    // the container empty.
    if (adView == null) {
      adView = adManager.createAdView(o(), com.google.android.gms.ads.d.g, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
      if (adView != null) {
        mAdContainer.addView(adView);
        adView.a(adManager.createAdRequest());
      }
    }
  }

  private void renderResponse(ViewResponseModel response) {
    if (response.isInProgress()) {
      // The adapter count picks the style: with items already shown, only the small progress or a
      // snackbar is used instead of full-area feedback.
      showLoading(featuredAdapter.a() != 0);
    } else if (response.hasError()) {
      showError(response.getErrorCode(), featuredAdapter.a() != 0);
    } else {
      showFeaturedContent();
    }
  }

  private void showError(ViewResponseModel.ErrorCode errorCode, boolean shouldShowFeatured) {
    ErrorResponseUiModel information = ErrorResponseUiModel.getError(o(), errorCode);
    mFeaturedReload.setVisibility(View.VISIBLE);
    mFeaturedProgress.setVisibility(View.GONE);
    mFeaturedProgressSmall.setVisibility(View.GONE);

    if (shouldShowFeatured) {
      mFeaturedAlertView.setVisibility(View.GONE);
      mFeaturedPosts.setVisibility(View.VISIBLE);

      // getView may be null once the view is gone, so the snackbar is skipped then.
      View contentView = y();
      if (contentView != null) {
        Snackbar.a(contentView, information.getErrorSummary(), Snackbar.LENGTH_SHORT).a();
      }
    } else {
      mFeaturedAlertView.setAlert(information);
      mFeaturedAlertView.setVisibility(View.VISIBLE);
      mFeaturedPosts.setVisibility(View.GONE);
    }
  }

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

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.a(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.home_fragment, container, false);
    unbinder = ButterKnife.a(this, view);

    // Setup alert view
    mFeaturedAlertView.setActionListener(new AlertView.ActionListener() {
      @Override
      public void onAction() {
        viewModel.refreshPictureFeatured();
      }
    });

    // Setup collection view
    collectionLayoutManager = new LinearLayoutManager(o(), LinearLayoutManager.HORIZONTAL, false);
    mCollection.setLayoutManager(collectionLayoutManager);
    // 8 dp is turned into pixels, e.g. 16 px on a display with density 2.
    int horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, q().getDisplayMetrics());
    mCollection.a(new SpacingItemDecoration(horizontalSpacing, 2));
    mCollection.setNestedScrollingEnabled(false);

    // Setup featured view
    featuredLayoutManager = new GridLayoutManager(o(), q().getInteger(R.integer.picture_item_count));
    mFeaturedPosts.setNestedScrollingEnabled(false);
    mFeaturedPosts.setLayoutManager(featuredLayoutManager);
    mFeaturedPosts.setItemAnimator(new FavoriteItemAnimator(o()));

    return view;
  }

  @Override
  public void a() {
    if (adView != null) {
      adView.c();
    }

    super.a();
  }

  @Override
  public void onCollectionSelected(int id, int type, String title, String filterTagIds, String tagIds) {
    Intent intent;
    String action;
    switch (type) {
      case 1:
        intent = new Intent(p(), PictureActivity.class);
        intent.putExtra("mode", 5);
        intent.putExtra("title", title);
        intent.putExtra("filterTagIds", filterTagIds);
        intent.putExtra("tagIds", tagIds);
        a(intent);
        analytics.logViewItem(id, "collection", title);
        return;
      case 2:
        action = "open_app_store";
        break;
      case 3:
        action = "open_web_url";
        break;
      default:
        return;
    }
    analytics.logViewAd(id, "ad_collection", action);
  }

  @Override
  public void requestPictures(int type, String tagIds, String categories, boolean reset, int position, int id, String title) {
    PictureDetailActivity.start(o(), 2, type, tagIds, categories, reset, position, id, title);
    analytics.logItemView(type, "picture");
  }

  @Override
  public void a(Bundle state) {
    super.a(state);

    // View
    viewModel = t.a(p()).a(HomeViewModel.class);
    analytics = Analytics.getInstance(o());
    adManager = AdManager.getInstance(o());
    imageLoader = ImageLoaderFactory.getImageLoader(this);

    // View adapters
    collectionAdapter = new CollectionAdapter(o(), imageLoader, this, viewModel.getPictureCollections());

    // featured section
    featuredList = viewModel.getPictureFeatured();
    featuredAdapter = new PictureFeaturedAdapter(imageLoader, this, featuredList);

    // response
    viewModel.getPictureFeaturedResponse().a(this, new n<ViewResponseModel>() {
      @Override
      public void a(ViewResponseModel response) {
        renderResponse(response);
      }
    });

    viewModel.getPictureSyncStatus().a(this, new n<Boolean>() {
      @Override
      public void a(Boolean isInSync) {
        // When in sync, featured pictures are refreshed only if they are stale, and the ad loads
        // then; when not in sync, a refresh happens only if the loaded list is empty.
        if (isInSync) {
          if (!viewModel.isPictureFeaturedInSync()) {
            viewModel.refreshPictureFeatured();
          }
          loadAdIfNeeded();
        } else if (featuredList.e() && featuredList.size() == 0) {
          viewModel.refreshPictureFeatured();
        }
      }
    });

    // restore the states
    if (state != null) {
      viewModel.setPictureFeaturedSync(state.getBoolean("FeaturedPictureInSync", false));
    }
  }

  @Override
  public void a_() {
    if (adView != null) {
      adView.b();
    }

    super.a_();
  }

  @Override
  public void onFavoriteClick(int id) {
    viewModel.setPictureFeaturedSort(id);
    analytics.logUnfavoriteItem(id, "picture");
  }

  @Override
  public void onItemClick(int id, int position) {
    viewModel.setPictureFeaturedPosition(position);
    featuredAdapter.a(id, "favorite");
    analytics.logFavoriteItem(position, "picture");
  }

  @Override
  public void b(Bundle outState) {
    // It always saves false, so a restored fragment sees featured pictures as out of sync and
    // refreshes them.
    outState.putBoolean("FeaturedPictureInSync", false);
    // collection
    outState.putInt("ScrollPositionCollection", collectionLayoutManager.n());
    // featured
    outState.putInt("ScrollPositionFeatured", featuredLayoutManager.n());

    super.b(outState);
  }

  @Override
  public void e(Bundle savedInstanceState) {
    super.e(savedInstanceState);

    // Set adapters
    mCollection.setAdapter(collectionAdapter);
    mFeaturedPosts.setAdapter(featuredAdapter);

    if (savedInstanceState != null) {
      mCollection.a(savedInstanceState.getInt("ScrollPositionCollection", 0));
      mFeaturedPosts.a(savedInstanceState.getInt("ScrollPositionFeatured", 0));
    }
  }

  @Override
  public void j() {
    super.j();
    // The unbinder is null when the view was never created, so it is checked before releasing the
    // bound views.
    if (unbinder != null) {
      unbinder.a();
    }
  }

  @OnClick({R.id.btnExplore, R.id.btnFavorite, R.id.btnNewest, R.id.ibFeaturedReload})
  public void onClick(View view) {
    String event;
    Intent intent;
    switch (view.getId()) {
      case R.id.btnExplore:
        intent = new Intent(o(), PictureGroupActivity.class);
        intent.putExtra("title", a(R.string.title_explore));
        // Screens are started through the host activity, and their titles come from string
        // resources.
        p().startActivity(intent);

        event = "explore";
        break;
      case R.id.btnFavorite:
        intent = new Intent(o(), PictureFavoriteActivity.class);
        intent.putExtra("title", a(R.string.title_favorite));
        p().startActivity(intent);

        event = "favorites";
        break;
      case R.id.btnNewest:
        intent = new Intent(o(), PictureActivity.class);
        intent.putExtra("title", a(R.string.title_newest));
        intent.putExtra("mode", 1);
        p().startActivity(intent);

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

  @Override
  public void z() {
    super.z();
    if (adView != null) {
      adView.a();
    }
  }
}
