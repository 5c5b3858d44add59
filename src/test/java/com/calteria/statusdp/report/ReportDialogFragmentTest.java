/*
 * Drives the report dialog through a Robolectric host activity against a local ApiServer, with the
 * app's connectivity set through TestNetwork. Each test opens the dialog with open(), which shows
 * it, runs the main looper and only then sets the network, so the dialog exists when the change
 * arrives. A submitted report is checked by its toast, by what the dialog shows while sending and
 * by the ReportStatus row it leaves in Realm. That row is what makes a second report for the same
 * status refused without a request, so setUp deletes every such row before each test.
 */
package com.calteria.statusdp.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;

import apiserver.ApiServer;

import com.calteria.statusdp.TestNetwork;
import com.calteria.statusdp.R;
import com.calteria.statusdp.api.ApiClient;
import com.calteria.statusdp.common.models.ViewResponseModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The report dialog against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogFragmentTest {

    /**
     * Status id given to every report; the Realm checks query ReportStatus by this id.
     */
    private static final int STATUS_ID = 5;

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the AppCompat views created there, and the
            // AlertDialog the fragment builds, use an AppCompat theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    private ApiServer server;
    private Host activity;

    @Before
    public void setUp() throws Exception {
        // Points the app's requests at a freshly started server; ApiClient is reset here and in
        // tearDown so every test begins and ends with it in the same reset state.
        server = ApiServer.start().useForApp();
        ApiClient.reset();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Without this delete a row left by an earlier test would make the first report
                // here count as a duplicate.
                realm.delete(ReportStatus.class);
            }
        });
        realm.close();
        activity = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.reset();
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as LiveData posts and dialog callbacks,
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void network(boolean connected) {
        TestNetwork.change(activity, connected);
        idle();
    }

    /**
     * Showing and idling first makes the dialog's views exist; only then is connectivity changed,
     * so the dialog receives that change.
     */
    private ReportDialogFragment open(boolean connected) {
        ReportDialogFragment dialog = ReportDialogFragment.newInstance(STATUS_ID, 1);
        dialog.show(activity.getSupportFragmentManager(), null);
        idle();
        network(connected);
        return dialog;
    }

    private static EditText text(ReportDialogFragment dialog) {
        return (EditText) dialog.getDialog().findViewById(R.id.etReport);
    }

    private static Button submit(ReportDialogFragment dialog) {
        return ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Polls at most 400 times with 25 ms sleeps, about 10 seconds, idling the looper each round so
     * work posted after the server's response can show the toast; returns null if none came.
     */
    private String waitForToast() throws InterruptedException {
        for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aReportIsSentThenRefusedAsADuplicate() throws Exception {
        final ReportDialogFragment dialog = open(true);
        // What the dialog shows while the report is being sent, read as that state arrives.
        final List<String> sending = new ArrayList<>();
        // Each in-progress state appends the positive button's text and the enabled flags of
        // button and field; the assertion below expects exactly one such entry, with both
        // disabled.
        ViewModelProviders.of(dialog).get(ReportViewModel.class).getReportState().observe(dialog, new Observer<ViewResponseModel>() {
            @Override
            public void onChanged(ViewResponseModel state) {
                if (state.isInProgress())
                    sending.add(submit(dialog).getText() + ", " + submit(dialog).isEnabled() + ", " + text(dialog).isEnabled());
            }
        });
        text(dialog).setText("This status is spam");
        submit(dialog).performClick();

        assertEquals(activity.getString(R.string.info_report_submitted), waitForToast());
        assertEquals("[" + activity.getString(R.string.info_report_processing) + ", false, false]", sending.toString());
        assertFalse("thanked and closed", dialog.isAdded());

        Realm realm = Realm.getDefaultInstance();
        // Same 400 by 25 ms limit as waitForToast, idling each round until the ReportStatus row
        // for this status can be read.
        for (int i = 0; i < 400 && realm.where(ReportStatus.class).equalTo("id", STATUS_ID).findAll().isEmpty(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals("the report is remembered", 1, realm.where(ReportStatus.class).equalTo("id", STATUS_ID).findAll().size());
        realm.close();

        // Clearing toasts makes the next getTextOfLatestToast read only what the second report
        // shows.
        ShadowToast.reset();
        ReportDialogFragment again = open(true);
        text(again).setText("Still spam, really");
        submit(again).performClick();
        // A single idle suffices because the refusal is expected without any network request, so
        // there is no response to wait for.
        idle();
        assertEquals(activity.getString(R.string.info_report_reported), ShadowToast.getTextOfLatestToast());
        assertTrue("no second request: the dialog stays", again.getDialog().isShowing());
    }

    @Test
    public void shortTextAndNoConnectionAreRefused() {
        // Opened offline so the length rule is met first and the later valid click meets the
        // missing connection.
        ReportDialogFragment dialog = open(false);
        text(dialog).setText("too short");
        // "too short" has 9 characters and is refused while "long enough now" has 15 and is
        // accepted, so the minimum lies between the two.
        assertFalse(submit(dialog).isEnabled());
        submit(dialog).performClick();
        assertEquals(activity.getString(R.string.info_report_invalid_length), ShadowToast.getTextOfLatestToast());

        text(dialog).setText("long enough now");
        assertTrue(submit(dialog).isEnabled());
        submit(dialog).performClick();
        idle();
        assertEquals(activity.getString(R.string.err_internet_desc), ShadowToast.getTextOfLatestToast());
        // After the offline failure button and field are enabled again, unlike the disabled pair
        // recorded while a report is in progress.
        assertTrue("the text can be sent again", submit(dialog).isEnabled() && text(dialog).isEnabled());
        assertTrue(dialog.getDialog().isShowing());
    }
}
