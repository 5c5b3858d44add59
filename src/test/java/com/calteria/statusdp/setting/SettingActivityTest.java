/*
 * Exercises the settings screen as a Robolectric activity, checking that a change reaches
 * AppData's in-memory settings, the serialized copy in preferences, the event bus and the
 * analytics log. setUp restores the default settings and subscribes to the bus before the activity
 * is built, so every SettingRef posted during a test lands in posted. Changes expected to need a
 * restart are read back through the activity's result intent; the others leave the result
 * canceled. tearDown disposes the subscription and tears Glide down.
 */
package com.calteria.statusdp.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calteria.statusdp.AppData;
import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Settings carried by SettingRef events in the order posted; tests read the last one.
     */
    private final List<Setting> posted = new ArrayList<>();
    private Disposable subscription;
    private SettingActivity activity;

    @Before
    public void setUp() {
        // Saved before the activity is created so each test starts from the defaults whatever an
        // earlier test changed.
        AppData.saveSettings(Setting.getDefaultSettings());
        // Other event types on the bus are dropped by the instanceof check.
        subscription = AppData.getEventBus().observe().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                if (event instanceof SettingHolder.SettingRef) {
                    posted.add(((SettingHolder.SettingRef) event).getSetting());
                }
            }
        });
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        subscription.dispose();
        // Glide is a process-wide singleton: the next test's application gets a fresh one.
        Glide.tearDown();
    }

    private static Setting stored() {
        // Reads the "settings" string from preferences and deserializes it, so assertions see what
        // was persisted rather than the in-memory copy.
        return Setting.deserialize(Prefs.getPreferences().getString("settings", null));
    }

    private int returnedAction() {
        // An action is only read once RESULT_OK is confirmed; a missing "action" extra yields 0.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getIntExtra("action", 0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the click's posted work, such as saving and posting the event, before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String name, String value) {
        // Matches substrings of messages under the FirebaseAnalytics log tag as ShadowLog captured
        // them; name and value must appear in the same entry.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.contains("setting_name=" + name) && item.msg.contains("setting_value=" + value)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fullScreenIsSavedAndAsksForARestart() {
        boolean before = AppData.getSettings().isFullscreenEnabled();
        click(R.id.swFullscreen);
        assertEquals(!before, AppData.getSettings().isFullscreenEnabled());
        assertEquals(!before, stored().isFullscreenEnabled());
        assertEquals(!before, posted.get(posted.size() - 1).isFullscreenEnabled());
        assertTrue(logged("fullscreen", String.valueOf(!before)));
        assertEquals(SettingActivity.ACTION_RESTART, returnedAction());
    }

    @Test
    public void pushNotificationsAndFamilyFilterAreSavedWithoutARestart() {
        boolean push = AppData.getSettings().isPushNotificationEnabled();
        int filter = AppData.getSettings().getFamilyFilter();
        click(R.id.swPushNotification);
        click(R.id.swFamilyFilter);
        assertEquals(!push, stored().isPushNotificationEnabled());
        // The filter is expected to toggle between 0 and 1: a start of 0 becomes 1 and any other
        // start becomes 0.
        assertEquals(filter == 0 ? 1 : 0, stored().getFamilyFilter());
        assertEquals(filter == 0 ? 1 : 0, posted.get(posted.size() - 1).getFamilyFilter());
        assertTrue(logged("push_notification", String.valueOf(!push)));
        // Neither of these changes sets a result, so the activity keeps RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aNewCacheSizeFromItsDialogIsSavedAndAsksForARestart() {
        click(R.id.tvCacheSize);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("cache_size")).getDialog();
        // Picks position 2, the third entry of the dialog's list, which the assertions below
        // expect to be 300 MB.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, AppData.getSettings().getCacheSize());
        assertEquals(300, stored().getCacheSize());
        assertTrue(((TextView) activity.findViewById(R.id.tvCacheSize)).getText().toString().contains("300 MB"));
        assertTrue(logged("cache_size", "300"));
        assertEquals(SettingActivity.ACTION_RESTART, returnedAction());
    }

    @Test
    public void clearingTheCacheShowsProgressThenTellsTheResult() throws Exception {
        click(R.id.tvClearCache);
        // Waits up to 10 seconds, sleeping 20 ms and idling the looper each round, and fails the
        // test if no toast appears by then.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getLatestToast() == null) {
            if (System.currentTimeMillis() > end) {
                fail("no message after clearing the cache");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.setting_cache_cleared), ShadowToast.getTextOfLatestToast());
        boolean progressShown = false;
        // The progress dialog may be gone by now, so ShadowDialog's record of every dialog shown
        // is searched for one whose tvMessage held the clearing text.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) dialog.findViewById(R.id.tvMessage);
            progressShown |= message != null
                    && message.getText().toString().equals(activity.getString(R.string.setting_clearing_cache));
        }
        assertTrue("progress while it runs", progressShown);
        // The fragment tagged "progress" must have been removed once the result was shown.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress"));
    }

    @Test
    public void resetAfterConfirmingReturnsTheResetAction() {
        click(R.id.tvResetData);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the confirmation must leave the activity open.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        click(R.id.tvResetData);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(SettingActivity.ACTION_RESET_DATA, returnedAction());
    }
}
