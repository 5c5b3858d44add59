/*
 * Runs tracking and device-registration calls on the IntentService worker thread, one intent at a
 * time, chosen by the integer "action" extra. Each call blocks on execute. When a tracking call
 * succeeds, a record keyed by the integer the server returns is written to the default Realm. When
 * registration succeeds, the returned device id is saved in preferences so the next registration
 * sends it back. Network failures are logged and dropped. Nothing is retried here.
 */
package com.calteria.statusdp.api;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Response;

import com.calteria.statusdp.Prefs;
import com.calteria.statusdp.R;
import com.calteria.statusdp.common.models.AppStore;
import com.calteria.statusdp.picture.detail.download.PictureDownload;
import com.calteria.statusdp.picture.share.PictureShare;
import com.calteria.statusdp.status.share.StatusShare;

import io.realm.Realm;

import java.io.IOException;

public class ApiIntentService extends IntentService {
    /**
     * Fetched once when the service is created, so a later ApiClient.reset does not affect this
     * instance.
     */
    private final ApiService apiService = ApiClient.getInstance().getApiService();

    public ApiIntentService() {
        super("ActionTrackService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // If "action" is missing it defaults to 0, which matches no case, so the intent is
        // ignored. A missing "id" also defaults to 0, and each tracking method returns early on 0.
        int action = intent.getIntExtra("action", 0);
        switch (action) {
            case 100:
                trackStatusShare(intent.getIntExtra("id", 0));
                break;
            case 101:
                trackPictureShare(intent.getIntExtra("id", 0));
                break;
            case 102:
                trackPictureDownload(intent.getIntExtra("id", 0));
                break;
            case 103:
                sendNotificationToken(intent.getStringExtra("notification_token"));
                break;
        }
    }

    private void trackStatusShare(int id) {
        if (id == 0) return;
        Call<Integer> call = apiService.trackStatusShare(id);
        try {
            // A blocking execute is acceptable because onHandleIntent runs off the main thread.
            final Response<Integer> response = call.execute();
            if (response.isSuccessful()) {
                // A Realm is opened for each call and closed in finally, so it is released even if
                // the transaction throws.
                final Realm realm = Realm.getDefaultInstance();
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realmInstance) {
                            // This id is the server's response body and shadows the method
                            // parameter. A null body inserts nothing.
                            Integer id = response.body();
                            if (id != null)
                                realmInstance.insert(new StatusShare(id));
                        }
                    });
                } finally {
                    realm.close();
                }
            }
        } catch (IOException e) {
            // Only IOExceptions are logged. A non-success HTTP status skips the insert without any
            // log.
            Log.d("ActionTrackService", "Failed to track status sharing");
        }
    }

    /**
     * Follows the same flow as trackStatusShare, but uses the picture-share endpoint and stores a
     * PictureShare.
     */
    private void trackPictureShare(int id) {
        if (id == 0) return;
        Call<Integer> call = apiService.trackPictureShare(id);
        try {
            final Response<Integer> response = call.execute();
            if (response.isSuccessful()) {
                final Realm realm = Realm.getDefaultInstance();
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realmInstance) {
                            Integer id = response.body();
                            if (id != null)
                                realmInstance.insert(new PictureShare(id));
                        }
                    });
                } finally {
                    realm.close();
                }
            }
        } catch (IOException e) {
            Log.d("ActionTrackService", "Failed to track picture sharing");
        }
    }

    /**
     * Follows the same flow as trackStatusShare, but uses the picture-download endpoint and stores
     * a PictureDownload.
     */
    private void trackPictureDownload(int id) {
        if (id == 0) return;
        Call<Integer> call = apiService.trackPictureDownload(id);
        try {
            final Response<Integer> response = call.execute();
            if (response.isSuccessful()) {
                final Realm realm = Realm.getDefaultInstance();
                try {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realmInstance) {
                            Integer id = response.body();
                            if (id != null)
                                realmInstance.insert(new PictureDownload(id));
                        }
                    });
                } finally {
                    realm.close();
                }
            }
        } catch (IOException e) {
            Log.d("ActionTrackService", "Failed to track picture download");
        }
    }

    private void sendNotificationToken(String token) {
        SharedPreferences prefs = Prefs.getPreferences();
        // Sends the device id saved by an earlier successful registration, or 0 if none has been
        // saved yet.
        Call<Integer> call = apiService.registerDevice(prefs.getInt("notification_id", 0),
            Build.VERSION.SDK_INT, 1, getResources().getInteger(R.integer.layout), AppStore.GOOGLE_PLAY, token);
        try {
            final Response<Integer> response = call.execute();
            if (response.isSuccessful()) {
                Integer deviceId = response.body();
                // Saving the returned id means the next token registration sends it instead of 0.
                if (deviceId != null)
                    prefs.edit().putInt("notification_id", deviceId).apply();
            }
        } catch (NullPointerException | IOException e) {
            Log.d("ActionTrackService", "Failed to send notification token to server");
        }
    }
}
