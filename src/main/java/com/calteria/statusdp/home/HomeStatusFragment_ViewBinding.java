/*
 * Connects a status fragment to its inflated layout: the constructor finds ten views by id in the
 * source, writes them into the fragment's fields, and attaches a debounced listener to the reload
 * button and the three navigation buttons, each forwarding the click to the fragment's onClick.
 * unbind clears the fields and listeners; the fragment calls it from onDestroyView, and a binding
 * can be unbound only once.
 */
package com.calteria.statusdp.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;
import com.calteria.statusdp.common.ui.views.AlertView;

public class HomeStatusFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value makes a repeated unbind throw.
   */
  private HomeStatusFragment target;

  /**
   * These four hold the clickable views themselves so their listeners can be detached once the
   * fragment's fields are already null.
   */
  private View viewFeaturedReload;

  private View viewExplore;

  private View viewFavorite;

  private View viewNewest;

  public HomeStatusFragment_ViewBinding(final HomeStatusFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes the lookup throw, with the quoted field name in the
    // message, so the layout must contain every one of these ids.
    target.mCollection = Utils.findRequiredViewAsType(source, R.id.rvCollection, "field 'mCollection'", RecyclerView.class);
    target.mFeaturedPosts = Utils.findRequiredViewAsType(source, R.id.rvFeaturedPosts, "field 'mFeaturedPosts'", RecyclerView.class);
    target.mFeaturedProgress = Utils.findRequiredViewAsType(source, R.id.pbFeaturedProgress, "field 'mFeaturedProgress'", ProgressBar.class);
    target.mFeaturedProgressSmall = Utils.findRequiredViewAsType(source, R.id.pbFeaturedProgressSmall, "field 'mFeaturedProgressSmall'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ibFeaturedReload, "field 'mFeaturedReload' and method 'onClick'");
    target.mFeaturedReload = Utils.castView(view, R.id.ibFeaturedReload, "field 'mFeaturedReload'", ImageButton.class);
    viewFeaturedReload = view;
    // The listener keeps target reachable for as long as the button holds it, which is why unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFeaturedAlertView = Utils.findRequiredViewAsType(source, R.id.avFeatured, "field 'mFeaturedAlertView'", AlertView.class);
    view = Utils.findRequiredView(source, R.id.btnExplore, "field 'mExploreButton' and method 'onClick'");
    target.mExploreButton = Utils.castView(view, R.id.btnExplore, "field 'mExploreButton'", Button.class);
    viewExplore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFavorite, "field 'mFavoriteButton' and method 'onClick'");
    target.mFavoriteButton = Utils.castView(view, R.id.btnFavorite, "field 'mFavoriteButton'", Button.class);
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNewest, "field 'mNewestButton' and method 'onClick'");
    target.mNewestButton = Utils.castView(view, R.id.btnNewest, "field 'mNewestButton'", Button.class);
    viewNewest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The fragment adds and removes the ad view in this container, and removes it before unbinding
    // because this field becomes null afterward.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.flAdContainer, "field 'mAdContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomeStatusFragment target = this.target;
    // Reading and clearing target first turns a second call into an IllegalStateException rather
    // than a repeat of the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollection = null;
    target.mFeaturedPosts = null;
    target.mFeaturedProgress = null;
    target.mFeaturedProgressSmall = null;
    target.mFeaturedReload = null;
    target.mFeaturedAlertView = null;
    target.mExploreButton = null;
    target.mFavoriteButton = null;
    target.mNewestButton = null;
    target.mAdContainer = null;

    viewFeaturedReload.setOnClickListener(null);
    viewFeaturedReload = null;
    viewExplore.setOnClickListener(null);
    viewExplore = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewNewest.setOnClickListener(null);
    viewNewest = null;
  }
}
