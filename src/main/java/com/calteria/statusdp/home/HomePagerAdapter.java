/*
 * Serves the two home pages to a pager: position 0 gets the status fragment and every other
 * position the picture fragment, titled from string resources. Each fragment is resolved once:
 * first by tag in the fragment manager given at construction, so one the manager still holds after
 * recreation is reused, otherwise a new instance is made; the result is cached in a field for
 * later calls.
 */
package com.calteria.statusdp.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calteria.statusdp.R;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
  private final Context context;
  private final FragmentManager fragmentManager;
  private HomeStatusFragment statusFragment;
  private HomePictureFragment pictureFragment;

  public HomePagerAdapter(Context context, FragmentManager fm) {
    super(fm);
    this.context = context;
    this.fragmentManager = fm;
  }

  @Override
  public int getCount() {
    return 2;
  }

  @Override
  public Fragment getItem(int position) {
    // Only 0 is tested, so any position other than 0, including an out-of-range one, yields the
    // picture page.
    if (position == 0) {
      return getStatusFragment();
    } else {
      return getPictureFragment();
    }
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return (position == 0)
        ? context.getString(R.string.title_status)
        : context.getString(R.string.title_picture);
  }

  private HomeStatusFragment getStatusFragment() {
    if (statusFragment == null) {
      statusFragment = (HomeStatusFragment) fragmentManager.findFragmentByTag("HomeStatusFragment");
      if (statusFragment == null) {
        statusFragment = HomeStatusFragment.newInstance();
      }
    }
    return statusFragment;
  }

  private HomePictureFragment getPictureFragment() {
    if (pictureFragment == null) {
      pictureFragment = (HomePictureFragment) fragmentManager.findFragmentByTag("HomePictureFragment");
      if (pictureFragment == null) {
        pictureFragment = HomePictureFragment.newInstance();
      }
    }
    return pictureFragment;
  }
}
