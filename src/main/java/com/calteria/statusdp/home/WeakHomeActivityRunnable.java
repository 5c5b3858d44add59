/*
 * Calls resetExitFlag on a home activity, held only weakly so this runnable doesn't keep it alive;
 * if it has been collected, run does nothing.
 */
package com.calteria.statusdp.home;

import java.lang.ref.WeakReference;

public class WeakHomeActivityRunnable implements Runnable {
  private final WeakReference<HomeActivity> activityRef;

  public WeakHomeActivityRunnable(HomeActivity activity) {
    this.activityRef = new WeakReference<HomeActivity>(activity);
  }

  @Override
  public void run() {
    HomeActivity activity = activityRef.get();
    if (activity != null) {
      activity.resetExitFlag();
    }
  }
}
