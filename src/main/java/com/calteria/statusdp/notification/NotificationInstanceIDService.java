/*
 * Handles Firebase messaging token refreshes. A non-null new token is saved in preferences under
 * "notification_token" and then sent through ApiIntentService with action 103; a null token leaves
 * both untouched.
 */
package com.calteria.statusdp.notification;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.calteria.statusdp.api.ApiIntentService;
import com.calteria.statusdp.Prefs;

public class NotificationInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("NotificationService", "Refreshed token");
        if (refreshedToken != null) {
            Prefs.getOrInitPreferences(this).edit().putString("notification_token", refreshedToken).apply();
            Intent apiIntent = new Intent(this, ApiIntentService.class);
            apiIntent.putExtra("action", 103);
            apiIntent.putExtra("notification_token", refreshedToken);
            startService(apiIntent);
        }
    }
}
