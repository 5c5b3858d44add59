/*
 * The constructor connects the activity's @BindView fields to views in its layout, and unbind
 * releases them. It looks up each id under source and casts the view to the field's type.
 * Utils.findRequiredViewAsType throws if a view is missing or has another type, and the field
 * description is used in that message. unbind sets all ten fields to null and clears the stored
 * target, so a second call throws IllegalStateException.
 */
package com.calteria.statusdp.picture.group;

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

public class PictureGroupActivity_ViewBinding implements Unbinder {
    private PictureGroupActivity target;

    /**
     * ButterKnife.bind(this) in the activity's onCreate creates this binding, using the window's
     * decor view as source, so setContentView must come first.
     */
    public PictureGroupActivity_ViewBinding(PictureGroupActivity target, View source) {
        this.target = target;

        // The activity's fields are package-private because this class, in the same package,
        // assigns them directly.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'mRoot'", CoordinatorLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.svContainer, "field 'mContainer'", NestedScrollView.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'mProgress'", ProgressBar.class);
        target.mAlertView = Utils.findRequiredViewAsType(source, R.id.avAlert, "field 'mAlertView'", AlertView.class);
        target.mRecyclerViewColor = Utils.findRequiredViewAsType(source, R.id.rvColor, "field 'mRecyclerViewColor'", RecyclerView.class);
        target.mRecyclerViewNormal = Utils.findRequiredViewAsType(source, R.id.rvNormal, "field 'mRecyclerViewNormal'", RecyclerView.class);
        target.mRecyclerViewFeatured = Utils.findRequiredViewAsType(source, R.id.rvFeatured, "field 'mRecyclerViewFeatured'", RecyclerView.class);
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.flAdContainer, "field 'mAdContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared before the views are nulled,
        // which makes unbind work only once.
        PictureGroupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mContainer = null;
        target.mAppBar = null;
        target.mToolBar = null;
        target.mProgress = null;
        target.mAlertView = null;
        target.mRecyclerViewColor = null;
        target.mRecyclerViewNormal = null;
        target.mRecyclerViewFeatured = null;
        target.mAdContainer = null;
    }
}
