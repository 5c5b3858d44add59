package com.calteria.statusdp.home;

import android.content.ComponentName;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Restarts the app after a settings change without ending the process: clears the data first
 * when asked, then starts the launcher activity as the root of a new task and finishes the old
 * one.
 */
public class AppRestarter implements Runnable {
  /**
   * Held weakly so a restarter waiting to run does not keep the activity alive.
   */
  private final WeakReference<HomeActivity> activityRef;
  private final boolean resetDB;

  public AppRestarter(HomeActivity activity, boolean resetDB) {
    this.activityRef = new WeakReference<HomeActivity>(activity);
    this.resetDB = resetDB;
  }

  @Override
  public void run() {
    HomeActivity activity = activityRef.get();
    // The activity may already be collected, in which case nothing happens.
    if (activity == null) {
      return;
    }
    if (resetDB) {
      // clearData is called before the restart intent is sent.
      activity.clearData();
    }
    ComponentName launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent();
    // NEW_TASK with CLEAR_TASK: the new launcher activity replaces every activity of the old task.
    activity.startActivity(Intent.makeRestartActivityTask(launcher));
    // The old activity is finished after the new task has been requested.
    activity.finish();
  }
}
