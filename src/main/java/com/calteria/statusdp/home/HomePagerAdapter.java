package com.calteria.statusdp.home;

import android.content.Context;
import android.support.v4.a.i;
import android.support.v4.a.n;
import android.support.v4.a.s;

import com.calteria.statusdp.R;

/**
 * Pager with exactly two tabs: position 0 is statuses, any other position is pictures.
 */
public class HomePagerAdapter extends s {
  private final Context context;
  private final n fragmentManager;
  private HomeStatusFragment statusFragment;
  private HomePictureFragment pictureFragment;

  public HomePagerAdapter(Context context, n fm) {
    super(fm);
    this.context = context;
    this.fragmentManager = fm;
  }

  @Override
  public int b() {
    return 2;
  }

  @Override
  public i a(int position) {
    if (position == 0) {
      return getStatusFragment();
    } else {
      return getPictureFragment();
    }
  }

  @Override
  public CharSequence b(int position) {
    return (position == 0)
        ? context.getString(R.string.title_status)
        : context.getString(R.string.title_picture);
  }

  /**
   * Reuses a fragment the manager already holds under this tag, such as after recreation, before
   * creating a new one; the result is cached for later calls.
   */
  private HomeStatusFragment getStatusFragment() {
    if (statusFragment == null) {
      statusFragment = (HomeStatusFragment) fragmentManager.a("HomeStatusFragment");
      if (statusFragment == null) {
        statusFragment = HomeStatusFragment.newInstance();
      }
    }
    return statusFragment;
  }

  private HomePictureFragment getPictureFragment() {
    if (pictureFragment == null) {
      pictureFragment = (HomePictureFragment) fragmentManager.a("HomePictureFragment");
      if (pictureFragment == null) {
        pictureFragment = HomePictureFragment.newInstance();
      }
    }
    return pictureFragment;
  }
}
