/*
 * Builds and starts intents from the held Activity to share files or text, either through a system
 * chooser or aimed at one package. shareFile and shareText call startActivity and let
 * ActivityNotFoundException reach the caller. The per-destination methods catch that exception,
 * try a second package where one is listed, show a toast when none works, and return whether an
 * activity was started. Text sent to one destination is also copied to the clipboard first.
 */
package com.calteria.statusdp.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.calteria.statusdp.R;

import java.io.File;

public class FileShareHelper {
    private final Activity activity;

    public FileShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void shareFile(File file, String applicationPackage, String title) {
        Intent intent;

        // On API 16 and later the file is shared as a content URI from FileProvider. The file must
        // lie under a path configured for this authority, or getUriForFile throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Uri shareUri = FileProvider.getUriForFile(this.activity, "com.calteria.statusdp.files", file);
            // A null package gives a chooser with the title. Otherwise the intent goes straight to
            // that package, and the title is unused.
            if (applicationPackage == null) {
                intent = ShareCompat.IntentBuilder.from(this.activity)
                        .setType(this.activity.getContentResolver().getType(shareUri))
                        .setStream(shareUri)
                        .setChooserTitle(title)
                        .createChooserIntent();
            } else {
                intent = new Intent(Intent.ACTION_SEND)
                        .setType(this.activity.getContentResolver().getType(shareUri))
                        .putExtra(Intent.EXTRA_STREAM, shareUri)
                        .setPackage(applicationPackage);
            }
            // The read grant lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            Uri uri = Uri.parse("file://" + file.getAbsolutePath());
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // With a package set, the intent is started directly and the method returns, skipping
            // both the chooser and the final startActivity.
            if (applicationPackage != null) {
                shareIntent.setPackage(applicationPackage);
                this.activity.startActivity(shareIntent);
                return;
            }
            intent = Intent.createChooser(shareIntent, title);
        }
        // Throws ActivityNotFoundException when nothing handles the intent, for example when the
        // target package is absent.
        activity.startActivity(intent);
    }

    public void copyToClipboard(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager)
                activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService can return null, in which case nothing is copied.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    public void shareText(String text, String applicationPackage, String title) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        // Same rule as shareFile: a null package opens a chooser titled with the title, and any
        // other value targets that package directly.
        if (applicationPackage == null) {
            sendIntent = Intent.createChooser(sendIntent, title);
            activity.startActivity(sendIntent);
        } else {
            sendIntent.setPackage(applicationPackage);
            activity.startActivity(sendIntent);
        }
    }

    public boolean shareFileToFacebook(File file) {
        try {
            // The title is null because a package is always given, so no chooser is shown.
            shareFile(file, "com.facebook.katana", null);
            return true;
        } catch (ActivityNotFoundException e) {
            // The second package is tried only after the first throws ActivityNotFoundException.
            // Any other exception propagates.
            try {
                shareFile(file, "com.facebook.lite", null);
                return true;
            } catch (ActivityNotFoundException e1) {
                Toast.makeText(activity, activity.getString(R.string.share_error_anfe, "Facebook"), Toast.LENGTH_LONG).show();
                return false;
            }
        }
    }

    public boolean shareTextToFacebook(String text) {
        try {
            // The text is placed on the clipboard before the share intent is started, on both the
            // first and the fallback path.
            copyToClipboard(activity.getString(R.string.app_name), text);
            shareText(text, "com.facebook.katana", null);
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                copyToClipboard(activity.getString(R.string.app_name), text);
                shareText(text, "com.facebook.lite", null);
                // Only the fallback path shows this extra info toast. The first path returns
                // without one.
                Toast.makeText(activity, activity.getString(R.string.share_info_facebook), Toast.LENGTH_LONG).show();
                return true;
            } catch (ActivityNotFoundException e1) {
                Toast.makeText(activity, activity.getString(R.string.share_error_anfe, "Facebook"), Toast.LENGTH_LONG).show();
                return false;
            }
        }
    }

    /**
     * Only one package is tried. On failure a long toast names the destination, and the method
     * returns false.
     */
    public boolean shareFileToWhatsapp(File file) {
        try {
            shareFile(file, "com.whatsapp", null);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.share_error_anfe, "Whatsapp"), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    public boolean shareTextToWhatsapp(String text) {
        try {
            shareText(text, "com.whatsapp", null);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.share_error_anfe, "Whatsapp"), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    public boolean shareFileToInstagram(File file) {
        try {
            shareFile(file, "com.instagram.android", null);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.share_error_anfe, "Instagram"), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    public boolean shareTextToSms(String text) {
        try {
            // An sms: URI with no number opens a messaging app, and the text is passed in the
            // sms_body extra.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
            intent.putExtra("sms_body", text);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.share_error_anfe, "Messaging App"), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
