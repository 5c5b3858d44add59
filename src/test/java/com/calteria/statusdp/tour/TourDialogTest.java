/*
 * Checks with Robolectric that the home activity shows the tour dialog in its root container on a
 * first run, that the dialog's close button removes it, and that a second activity built
 * afterwards shows no tour. Each test begins as a first run because setUp starts a local API
 * server for the app, resets the API client and clears the stored preferences; tearDown stops that
 * server.
 */
package com.calteria.statusdp.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.R;
import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.home.HomeActivity;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TourDialogTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start().useForApp();
        ApiClient.reset();
        Prefs.getPreferences().edit().clear().commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Fragment overHome(HomeActivity home) {
        // Runs the work queued on the main looper, such as pending fragment transactions, before
        // the lookup, so that a dialog just added or just closed is reflected in the fragment
        // manager.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.clRoot);
    }

    @Test
    public void theTourShowsOnTheFirstRunOnlyAndCloses() {
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        Fragment tour = overHome(first.get());
        assertTrue(tour instanceof TourDialog);
        assertEquals(4, ((ViewPager) tour.getView().findViewById(R.id.vpTour)).getAdapter().getCount());
        tour.getView().findViewById(R.id.btnTourClose).performClick();
        assertNull("closed", overHome(first.get()));
        first.pause().stop().destroy();

        // The preferences are not cleared between the two activities, so this run sees whatever
        // the first run left in them.
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNull("not on the next run", overHome(second));
    }
}
