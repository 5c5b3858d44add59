/*
 * Fills each view field of PictureFavoriteActivity from the inflated layout by resource id and
 * clears them again on unbind. The constructor does all lookups at once, and unbind may be called
 * only once, after which the activity's view fields are null.
 */
package com.calteria.statusdp.picture.favorite;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;
import com.calteria.statusdp.common.ui.views.AlertView;
import com.calteria.statusdp.common.ui.views.BottomAlertView;
import com.calteria.statusdp.common.ui.views.BottomProgressView;

public class PictureFavoriteActivity_ViewBinding implements Unbinder {
  private PictureFavoriteActivity target;

  /**
   * Each lookup throws if the id is missing from the layout or the view has another type; the
   * error message names the field, such as field 'mRoot'.
   */
  public PictureFavoriteActivity_ViewBinding(PictureFavoriteActivity target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'mRoot'", CoordinatorLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mBottomProgressView = Utils.findRequiredViewAsType(source, R.id.bottomProgressView, "field 'mBottomProgressView'", BottomProgressView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'mProgress'", ProgressBar.class);
    target.mBottomAlertView = Utils.findRequiredViewAsType(source, R.id.bottomAlertView, "field 'mBottomAlertView'", BottomAlertView.class);
    target.mAlertView = Utils.findRequiredViewAsType(source, R.id.avAlert, "field 'mAlertView'", AlertView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvPosts, "field 'mRecyclerView'", RecyclerView.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.flAdContainer, "field 'mAdContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PictureFavoriteActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.mRoot = null;
    target.mAppBar = null;
    target.mToolBar = null;
    target.mBottomProgressView = null;
    target.mProgress = null;
    target.mBottomAlertView = null;
    target.mAlertView = null;
    target.mRecyclerView = null;
    target.mAdContainer = null;
  }
}
