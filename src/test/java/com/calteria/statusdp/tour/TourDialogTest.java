package com.calteria.statusdp.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.calteria.statusdp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TourDialogTest {

    @Test
    public void showsItsPagesAndCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TourDialog.newInstance())
                .addToBackStack(null)
                .commit();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpTour);
        assertEquals(4, pager.getAdapter().getCount());

        activity.findViewById(R.id.btnTourClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.vpTour));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
