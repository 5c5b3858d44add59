/*
 * Callback with a single method taking the current connected state.
 */
package com.calteria.statusdp.common.connectivity;

public interface ConnectivityListener {
    void onConnectivityChanged(boolean isConnected);
}
