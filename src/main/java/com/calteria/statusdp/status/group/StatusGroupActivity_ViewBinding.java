/*
 * Fills the activity's view fields from an inflated layout, with one lookup per @BindView id, and
 * later clears them. Each lookup is required, so a missing id or a view of another type fails with
 * an exception naming the field. The layout must therefore contain every bound view.
 */
package com.calteria.statusdp.status.group;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;
import com.calteria.statusdp.common.ui.views.AlertView;

public class StatusGroupActivity_ViewBinding implements Unbinder {
    private StatusGroupActivity target;

    /**
     * Assigns all nine view fields, which must be set before the activity touches any of them
     * after ButterKnife.bind.
     */
    @UiThread
    public StatusGroupActivity_ViewBinding(StatusGroupActivity target, View view) {
        this.target = target;

        target.mRoot = Utils.findRequiredViewAsType(view, R.id.clRoot, "field 'mRoot'", CoordinatorLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(view, R.id.svContainer, "field 'mContainer'", NestedScrollView.class);
        target.mAppBar = Utils.findRequiredViewAsType(view, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
        target.mToolBar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mProgress = Utils.findRequiredViewAsType(view, R.id.pbProgress, "field 'mProgress'", ProgressBar.class);
        target.mAlertView = Utils.findRequiredViewAsType(view, R.id.avAlert, "field 'mAlertView'", AlertView.class);
        target.mRecyclerViewFeatured = Utils.findRequiredViewAsType(view, R.id.rvFeatured, "field 'mRecyclerViewFeatured'", RecyclerView.class);
        target.mRecyclerViewNormal = Utils.findRequiredViewAsType(view, R.id.rvNormal, "field 'mRecyclerViewNormal'", RecyclerView.class);
        target.mAdContainer = Utils.findRequiredViewAsType(view, R.id.flAdContainer, "field 'mAdContainer'", FrameLayout.class);
    }

    /**
     * May run only once. The target reference is cleared first, so a second call throws instead of
     * clearing fields again. Afterwards every bound view field on the activity is null.
     */
    @Override
    public void unbind() {
        StatusGroupActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRoot = null;
        target.mContainer = null;
        target.mAppBar = null;
        target.mToolBar = null;
        target.mProgress = null;
        target.mAlertView = null;
        target.mRecyclerViewFeatured = null;
        target.mRecyclerViewNormal = null;
        target.mAdContainer = null;
    }
}
