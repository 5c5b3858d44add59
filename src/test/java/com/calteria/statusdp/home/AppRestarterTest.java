/*
 * Checks that running AppRestarter with its flag set to true on a live home screen starts
 * HomeActivity again and finishes the old one. It also checks that after every stored status group
 * was deleted, 40 groups are in the store once the run returns. setUp points the app at a fresh
 * ApiServer and resets ApiClient so the client uses it.
 */
package com.calteria.statusdp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.status.group.StatusGroup;

import apiserver.ApiServer;
import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRestarterTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start().useForApp();
        ApiClient.reset();
        // commit writes synchronously, so the cleared preferences, with only isFirstRun set to
        // false, are in place before the activity is built.
        Prefs.getPreferences().edit().clear().putBoolean("isFirstRun", false).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aResetClearsTheDataAndReseedsItOnTheRestart() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs what the launch queued on the main looper before the group table is emptied.
        shadowOf(Looper.getMainLooper()).idle();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(StatusGroup.class);
            }
        });
        realm.close();

        // Runs the restart directly on the test thread, with no looper step before the asserts.
        new AppRestarter(home, true).run();

        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(home.isFinishing());
        realm = Realm.getDefaultInstance();
        // The count is checked after run returns, so the groups must be stored again by then.
        assertEquals(40, realm.where(StatusGroup.class).findAll().size());
        realm.close();
    }
}
