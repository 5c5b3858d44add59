/*
 * Assigns the home activity's views to its fields by id and attaches a debouncing listener that
 * calls onSettingsButtonClick when the settings button is clicked. Through the butterknife Utils
 * lookups, a missing view or one of the wrong type fails during construction, naming the field
 * involved.
 */
package com.calteria.statusdp.home;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.calteria.statusdp.R;
import com.calteria.statusdp.home.search.SearchView;

/**
 * Binds the home activity's views and wires the settings click; unbind() undoes all of it.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Kept so that unbind can take the click listener off the same view.
   */
  private View settingsButtonView;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.mPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mAppBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
    target.mTabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mSearchView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchView.class);
    // The button is found once and then cast, because the same view serves both the field and the
    // click binding.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnSettings, "field 'mSettingsButton' and method 'onSettingsButtonClick'");
    target.mSettingsButton = butterknife.internal.Utils.castView(view, R.id.btnSettings, "field 'mSettingsButton'", ImageButton.class);
    settingsButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingsButtonClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mAppBar = null;
    target.mTabLayout = null;
    target.mSearchView = null;
    target.mSettingsButton = null;

    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
  }
}
