/*
 * Connects PictureActivity's view fields to its inflated layout. The constructor looks up each id
 * under the source view, checks the view's type, and assigns it into the activity's
 * package-visible field. unbind clears every one of those fields and drops the target, and it may
 * be called only once.
 */
package com.calteria.statusdp.picture;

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

public class PictureActivity_ViewBinding implements Unbinder {
    private PictureActivity target;

    /**
     * Utils.findRequiredViewAsType fails with the quoted field description when an id is missing
     * or its view has another class, so a layout without one of these nine ids cannot be bound.
     */
    public PictureActivity_ViewBinding(PictureActivity target, View source) {
        this.target = target;

        target.mRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'mRoot'", CoordinatorLayout.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mBottomProgressView = Utils.findRequiredViewAsType(source, R.id.bottomProgressView, "field 'mBottomProgressView'", BottomProgressView.class);
        target.mBottomAlertView = Utils.findRequiredViewAsType(source, R.id.bottomAlertView, "field 'mBottomAlertView'", BottomAlertView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'mProgress'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvPosts, "field 'mRecyclerView'", RecyclerView.class);
        target.mAlertView = Utils.findRequiredViewAsType(source, R.id.avAlert, "field 'mAlertView'", AlertView.class);
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.flAdContainer, "field 'mAdContainer'", FrameLayout.class);
    }

    /**
     * The target is copied to a local and the field nulled first. A second call therefore throws
     * IllegalStateException and does not touch the activity again.
     */
    @Override
    public void unbind() {
        PictureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mAppBar = null;
        target.mToolBar = null;
        target.mBottomProgressView = null;
        target.mBottomAlertView = null;
        target.mProgress = null;

        target.mRecyclerView = null;
        target.mAlertView = null;
        target.mAdContainer = null;
    }
}
