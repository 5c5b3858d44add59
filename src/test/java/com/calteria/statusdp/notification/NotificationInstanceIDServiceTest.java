/*
 * Checks under Robolectric that a token refresh on NotificationInstanceIDService saves the current
 * Firebase instance token in preferences and starts ApiIntentService with that token. The test
 * calls the service callback directly and reads the started-service queue of the shadow
 * application.
 */
package com.calteria.statusdp.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.api.ApiIntentService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationInstanceIDServiceTest {

    @Test
    public void aNewTokenIsStoredAndSent() {
        Robolectric.setupService(NotificationInstanceIDService.class).onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, Prefs.getPreferences().getString("notification_token", null));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ApiIntentService.class.getName(), sent.getComponent().getClassName());
        // The default of 0 makes the check fail when the service leaves out the action extra.
        assertEquals(103, sent.getIntExtra("action", 0));
        assertEquals(token, sent.getStringExtra("notification_token"));
    }
}
