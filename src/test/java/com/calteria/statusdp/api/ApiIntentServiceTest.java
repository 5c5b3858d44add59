/*
 * Drives ApiIntentService's handler with numeric action codes against a local ApiServer, then
 * checks the Realm rows and shared preferences each action leaves. setUp starts the server, passes
 * its base URL through a system property, clears the app preferences and resets ApiClient before
 * any action runs. tearDown stops the server and resets the client again. Each test builds an
 * intent, runs it to completion on a Robolectric-created service, and then reads the results.
 */
package com.calteria.statusdp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.content.SharedPreferences;

import apiserver.ApiServer;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.picture.detail.download.PictureDownload;
import com.calteria.statusdp.picture.share.PictureShare;
import com.calteria.statusdp.status.share.StatusShare;

import io.realm.Realm;
import io.realm.RealmModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each ApiIntentService action against the API server stand-in, and what it leaves behind. */
@RunWith(RobolectricTestRunner.class)
public class ApiIntentServiceTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty(ApiServer.URL_PROPERTY, server.getBaseUrl());
        Prefs.getPreferences().edit().clear().commit();
        ApiClient.reset();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.reset();
    }

    /**
     * Puts the action code and one extra on the intent: an int when value is an Integer, a String
     * otherwise, so any other type fails the cast. Calling onHandleIntent directly runs the work
     * on the test thread, so it is finished when handle returns.
     */
    private void handle(int action, String extra, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApiIntentService.class)
            .putExtra("action", action);
        if (value instanceof Integer)
            intent.putExtra(extra, (int) (Integer) value);
        else
            intent.putExtra(extra, (String) value);
        Robolectric.buildService(ApiIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    /**
     * Opens the default Realm, counts objects of model whose "id" field equals id, and closes the
     * instance before returning; 0 means no row.
     */
    private int rows(Class<? extends RealmModel> model, int id) {
        Realm realm = Realm.getDefaultInstance();
        int count = realm.where(model).equalTo("id", id).findAll().size();
        realm.close();
        return count;
    }

    @Test
    public void trackingActionsLeaveTheirRows() {
        // Actions 100, 101 and 102 each take an "id" extra; the asserts below tie them to
        // StatusShare, PictureShare and PictureDownload rows.
        handle(100, "id", 3);
        handle(101, "id", 4);
        handle(102, "id", 5);

        assertEquals(1, rows(StatusShare.class, 3));
        assertEquals(1, rows(PictureShare.class, 4));
        assertEquals(1, rows(PictureDownload.class, 5));
    }

    @Test
    public void trackingAnItemTheServerRefusesLeavesNoRow() {
        // The server refuses id 999, so a tracking action for it must write no StatusShare row.
        handle(100, "id", 999);

        assertEquals(0, rows(StatusShare.class, 999));
    }

    @Test
    public void deviceRegistrationKeepsTheGivenId() {
        SharedPreferences prefs = Prefs.getPreferences();
        handle(103, "notification_token", "token-a");
        // 0 is the default for an absent key, so a nonzero value shows that registration stored an
        // id.
        int deviceId = prefs.getInt("notification_id", 0);
        assertNotEquals(0, deviceId);

        // A second registration with another token must keep the id from the first call rather
        // than replace it.
        handle(103, "notification_token", "token-b");

        assertEquals(deviceId, prefs.getInt("notification_id", 0));
    }
}
