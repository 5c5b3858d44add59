/*
 * Routes lifecycle events to a ConnectivityManager. ON_RESUME calls registerConnectivityReceiver,
 * ON_PAUSE calls unregisterConnectivityReceiver, and any other event does nothing. Calls flagged
 * onAny return at once. When a MethodCallsLogger is given, each method runs only if approveCall
 * returns true for that method name. Without a logger, the call always runs.
 */
package com.calteria.statusdp.common.connectivity;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ConnectivityManager_LifecycleAdapter implements GeneratedAdapter {
  final ConnectivityManager connectivityManager;

  ConnectivityManager_LifecycleAdapter(ConnectivityManager connectivityManager) {
    this.connectivityManager = connectivityManager;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }

    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("registerConnectivityReceiver", 1)) {
        connectivityManager.registerConnectivityReceiver();
      }
      // Returning here keeps an ON_RESUME event from also reaching the ON_PAUSE check.
      return;
    }

    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("unregisterConnectivityReceiver", 1)) {
        connectivityManager.unregisterConnectivityReceiver();
      }
    }
  }
}
