/*
 * Exercises StatusShareBottomSheet in a minimal AppCompat host activity, one button per check.
 * open shows the sheet for status 3 and then sets the network; press opens it offline, clicks one
 * button, checks that the sheet closed and the analytics screen went back to the parent, and
 * returns the activity intent started, if any. Share tracking runs through ApiIntentService: the
 * test captures the started service intent, runs the service itself and polls Realm for the
 * StatusShare row. setUp points the app at a new API server and deletes stored shares, so no share
 * from an earlier test stops tracking.
 */
package com.calteria.statusdp.status.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import apiserver.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import com.calteria.statusdp.TestNetwork;
import com.calteria.statusdp.R;
import com.calteria.statusdp.TestAnalytics;
import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.api.ApiIntentService;
import com.calteria.statusdp.report.ReportDialogFragment;

import io.realm.Realm;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The status share sheet's buttons, and the share tracking against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatusShareBottomSheetTest {

    /**
     * The id given to the sheet and expected back in the report arguments, the service intent and
     * the stored share.
     */
    private static final int STATUS_ID = 3;
    private static final String TEXT = "Be yourself; everyone else is already taken.";

    /**
     * Public and static so Robolectric can instantiate it as an activity.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the AppCompat window is built with it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    private ApiServer server;
    private Host activity;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's click debouncing is static: a test that ended before it was re-enabled
        // would swallow this test's first click.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private and static, so it is made accessible and set with a null target.
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
        // A new server for each test, stopped in tearDown; the client is reset after the address
        // changes.
        server = ApiServer.start().useForApp();
        ApiClient.reset();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deleting earlier shares gives the once-per-status rule an empty store in each
                // test.
                realm.delete(StatusShare.class);
            }
        });
        // Closed here; each helper that reads Realm opens its own instance.
        realm.close();
        activity = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void network(boolean connected) {
        TestNetwork.change(activity, connected);
        idle();
    }

    /** ApiIntentService works on its own thread; waits until it has stored the share. */
    private static void waitForShareRow() throws InterruptedException {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Up to 400 rounds of 25 ms, about 10 s, draining the main looper each time, then
            // asserts exactly one row.
            for (int i = 0; i < 400 && realm.where(StatusShare.class).equalTo("id", STATUS_ID).findAll().isEmpty(); i++) {
                Thread.sleep(25);
                idle();
            }
            assertEquals(1, realm.where(StatusShare.class).equalTo("id", STATUS_ID).findAll().size());
        } finally {
            realm.close();
        }
    }

    private StatusShareBottomSheet open(boolean connected) {
        // "Status View" is the parent screen; press expects analytics to report "screen Status
        // View" again after the sheet closes.
        StatusShareBottomSheet sheet = StatusShareBottomSheet.newInstance(STATUS_ID, TEXT, "Status View");
        sheet.show(activity.getSupportFragmentManager(), null);
        idle();
        network(connected);
        return sheet;
    }

    private Intent press(int button) {
        // Opened offline, which keeps share tracking out of these button checks.
        StatusShareBottomSheet sheet = open(false);
        sheet.getDialog().findViewById(button).performClick();
        idle();
        assertFalse("the sheet closes", sheet.isAdded());
        assertEquals("the parent screen again", "screen Status View", TestAnalytics.lastScreen());
        // Null when the button started no activity, as copy does.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void facebookWhatsappAndMessageSendTheTextToTheirApp() {
        Intent facebook = press(R.id.btnFacebook);
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(TEXT, facebook.getStringExtra(Intent.EXTRA_TEXT));

        Intent whatsapp = press(R.id.btnWhatsapp);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(TEXT, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        Intent message = press(R.id.btnMessage);
        assertEquals(Uri.parse("sms:"), message.getData());
        assertEquals(TEXT, message.getStringExtra("sms_body"));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        // Copy starts no activity; it fills the clipboard and shows a toast instead.
        assertNull(press(R.id.btnCopy));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.share_info_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsOpensTheChooser() {
        Intent chooser = press(R.id.btnMoreApps);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportOpensTheReportDialogForTheStatus() {
        press(R.id.btnReport);

        ReportDialogFragment report = null;
        // Finds the report dialog that the sheet added to the host's fragment manager.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof ReportDialogFragment)
                report = (ReportDialogFragment) fragment;
        assertTrue(report.getDialog().isShowing());
        assertEquals(STATUS_ID, report.getArguments().getInt("id"));
        assertEquals(1, report.getArguments().getInt("mode"));
    }

    @Test
    public void aMissingAppIsToldAndTheShareNotTracked() {
        // checkActivities(true) makes starting an intent that no installed activity resolves throw
        // ActivityNotFoundException.
        shadowOf(activity.getApplication()).checkActivities(true);
        StatusShareBottomSheet sheet = open(true);

        sheet.getDialog().findViewById(R.id.btnWhatsapp).performClick();
        idle();

        // The toast names the missing app, and although the sheet is online no tracking service is
        // started.
        assertEquals(activity.getString(R.string.share_error_anfe, "Whatsapp"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void aShareIsTrackedOnlineAndOncePerStatus() throws Exception {
        // Offline, the share starts no tracking service.
        open(false).getDialog().findViewById(R.id.btnFacebook).performClick();
        idle();
        assertNull("offline: not tracked", shadowOf(activity).getNextStartedService());

        // Online, the first share of the status starts ApiIntentService with action 100 and the
        // status id.
        open(true).getDialog().findViewById(R.id.btnFacebook).performClick();
        idle();
        Intent track = shadowOf(activity).getNextStartedService();
        assertEquals(ApiIntentService.class.getName(), track.getComponent().getClassName());
        assertEquals(100, track.getIntExtra("action", 0));
        assertEquals(STATUS_ID, track.getIntExtra("id", 0));

        // The service is run with the captured intent; it stores the share on its own thread,
        // which waitForShareRow waits for.
        Robolectric.buildService(ApiIntentService.class, track).create().startCommand(0, 1);
        waitForShareRow();
        // With the row stored, a later share of the same status, even through another button,
        // starts no service.
        open(true).getDialog().findViewById(R.id.btnWhatsapp).performClick();
        idle();
        assertNull("already shared: not tracked again", shadowOf(activity).getNextStartedService());
    }
}
