/*
 * Checks FileShareHelper's share methods by reading the intents it starts from a Robolectric
 * activity. Text goes out as ACTION_SEND to a fixed package, and one text method also copies the
 * text to the clipboard. SMS uses an "sms:" data URI with an "sms_body" extra. A file goes out as
 * a content URI from the app's provider authority, with read permission granted. When no app can
 * take the intent, the helper shows a toast and returns false.
 */
package com.calteria.statusdp.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileShareHelperTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and helper.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FileShareHelper helper = new FileShareHelper(activity);

    @Test
    public void textGoesToTheNamedAppAndToTheClipboardForFacebook() {
        assertTrue(helper.shareTextToWhatsapp("hello"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(helper.shareTextToFacebook("status text"));
        assertEquals("com.facebook.katana", shadowOf(activity).getNextStartedActivity().getPackage());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("status text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertTrue(helper.shareTextToSms("by sms"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("sms:"), sms.getData());
        assertEquals("by sms", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aFileIsSharedThroughTheFileProvider() throws Exception {
        File file = new File(activity.getFilesDir(), "share.jpg");
        // An empty file is enough, because only the URI and the flags are checked.
        new FileOutputStream(file).close();
        assertTrue(helper.shareFileToInstagram(file));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.calteria.statusdp.files", stream.getAuthority());
        // This flag lets the receiving app read the content URI.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aMissingAppIsToldAndGivesFalse() {
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, and the helper must answer with a toast and false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(helper.shareTextToWhatsapp("hello"));
        // The toast is the share_error_anfe string, formatted with the app's display name.
        assertEquals(activity.getString(com.calteria.statusdp.R.string.share_error_anfe, "Whatsapp"),
                ShadowToast.getTextOfLatestToast());
        // No activity is recorded as started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
