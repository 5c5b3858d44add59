/*
 * Shows an Android notification for each Firebase data message that carries a "notification" JSON
 * payload, when push notifications are enabled in the app settings. onMessageReceived parses the
 * payload, skips it if its id equals the last one shown, and calls showNotification, which builds
 * the tap intent from the action, the basic notification, and either a big picture or a big text
 * style. Icon and image bitmaps are loaded with blocking calls in loadBitmap and recycled after
 * the notification is posted.
 */
package com.calteria.statusdp.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calteria.statusdp.AppData;
import com.calteria.statusdp.R;
import com.calteria.statusdp.common.glide.ImageLoaderFactory;
import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.home.HomeActivity;

public class NotificationMessagingService extends FirebaseMessagingService {
    /**
     * Accepts null because either bitmap may have failed to load or never been requested.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    private void showNotification(Notification notification) {
        Intent actionIntent;
        switch (notification.getAction()) {
            case Notification.ACTION_OPEN_APP:
                actionIntent = new Intent(this, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity forward instead of
                // stacking another.
                actionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            // Without the Play Store package the web URL is opened instead of the app URL.
            case Notification.ACTION_OPEN_APP_STORE:
                actionIntent = new Intent(Intent.ACTION_VIEW);
                if (!isPlayStoreInstalled()) {
                    actionIntent.setData(Uri.parse(notification.getWebUrl()));
                    break;
                }
                actionIntent.setData(Uri.parse(notification.getAppUrl()));
                break;
            // Covers ACTION_OPEN_WEBSITE and any unrecognised action.
            default:
                actionIntent = new Intent(Intent.ACTION_VIEW);
                actionIntent.setData(Uri.parse(notification.getWebUrl()));
                break;
        }
        // Request code 54 is fixed, so every notification shares one
        // PendingIntent slot.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 54, actionIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The launcher icon is the default large icon; the icon from the payload may replace it
        // below.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notification.getChannelId()).setColor(ContextCompat.getColor(this, R.color.colorAccent)).setLights(Color.GREEN, 300, 300).setSmallIcon(R.drawable.ic_notification).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setContentTitle(notification.getTitle()).setContentText(notification.getSummary()).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true).setSound(soundUri);
        Bitmap icon = null;
        Bitmap image = null;
        // With an image URL the payload icon goes only into the expanded big picture view, and the
        // big picture style is applied only if the image loads; otherwise the notification keeps
        // its plain collapsed form.
        if (notification.hasImage()) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(notification.getTitle());
            bigPictureStyle.setSummaryText(notification.getSummary());
            if (notification.hasIcon()) {
                icon = loadBitmap(notification.getIconUrl());
                if (icon != null) {
                    bigPictureStyle.bigLargeIcon(icon);
                }
            }
            image = loadBitmap(notification.getImageUrl());
            if (image != null) {
                bigPictureStyle.bigPicture(image);
                notificationBuilder.setStyle(bigPictureStyle);
            }
        } else {
            if (notification.hasIcon()) {
                icon = loadBitmap(notification.getIconUrl());
                if (icon != null) {
                    notificationBuilder.setLargeIcon(icon);
                }
            }
            // Without an image the summary is shown expanded as big text.
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getSummary()));
        }
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The notification id 1707 is fixed, so each new notification replaces the one already
            // shown.
            notificationManager.notify(1707, notificationBuilder.build());
        }
        recycleBitmap(image);
        recycleBitmap(icon);
    }

    /**
     * Blocks until the image loads; any failure, including a drawable that is not a
     * BitmapDrawable, returns null so the notification is still shown without that image.
     */
    private Bitmap loadBitmap(String url) {
        try {
            return ((BitmapDrawable) ImageLoaderFactory.with(getApplicationContext()).load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get()).getBitmap();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks for the Play Store by its package name; NameNotFoundException means it is not
     * installed.
     */
    private boolean isPlayStoreInstalled() {
        try {
            getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Firebase calls this off the main thread, which is where loadBitmap's blocking loads run.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        SharedPreferences sp = Prefs.getOrInitPreferences(this);
        if (AppData.getSettings().isPushNotificationEnabled() && remoteMessage.getData().containsKey("notification")) {
            Notification notification = Notification.deserialize(remoteMessage.getData().get("notification"));
            // The stored "notificationCode" is the id of the last notification shown: a repeat
            // with id 42 after 42 is ignored, and with the default of 0 a payload with id 0 is
            // never shown.
            if (notification != null && notification.getId() != sp.getInt("notificationCode", 0)) {
                showNotification(notification);
                sp.edit().putInt("notificationCode", notification.getId()).apply();
            }
        }
    }
}
