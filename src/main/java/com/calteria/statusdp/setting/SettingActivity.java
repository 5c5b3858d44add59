/*
 * Builds the settings screen from the Setting object that AppData returns. Each switch or row
 * changes that one object, saves all of it through AppData and logs the changed key and value
 * through Analytics. The cache size is picked in CacheSizeDialogFragment, which calls back into
 * onCacheSizeSelected. Clearing the cache runs a CacheClearTask that reports to the
 * cacheClearListener field. setAction only records a result for the caller: the screen itself does
 * not restart the app or reset data, and the caller acts on the extra after finish.
 */
package com.calteria.statusdp.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calteria.statusdp.Analytics;
import com.calteria.statusdp.AppData;
import com.calteria.statusdp.R;
import com.calteria.statusdp.common.glide.CacheClearTask;
import com.calteria.statusdp.common.ui.dialogs.ProgressDialogFragment;
import com.calteria.statusdp.setting.cache.CacheSizeDialogFragment;

/**
 * Shows and changes the values that Setting holds, clears the image cache and resets the app's
 * data. Each change is saved and logged at once. The result for the home screen is RESULT_OK
 * with the int extra "action": 1 when a change needs the app restarted (full screen, cache size),
 * 2 when the user chose to reset the data.
 */
public class SettingActivity extends AppCompatActivity implements CacheSizeDialogFragment.CacheSizeListener {

    /**
     * A later setAction call replaces the earlier result, so choosing reset after a full-screen
     * change reports only 2.
     */
    public static final int ACTION_RESTART = 1;
    public static final int ACTION_RESET_DATA = 2;
    /**
     * TAG_PROGRESS lets hideProgress find the dialog that onStart showed without keeping a
     * reference to it.
     */
    private static final String TAG_CACHE_SIZE = "cache_size";
    private static final String TAG_PROGRESS = "progress";

    /**
     * This is the single object read in onCreate. Every listener changes it and saveSetting writes
     * all of it, so one save also stores earlier changes made on this screen.
     */
    private Setting setting;
    private Analytics analytics;
    private TextView tvCacheSize;
    /**
     * CacheClearTask holds its listener weakly, so the activity keeps it: progress while the task
     * runs, then a message.
     */
    private final CacheClearTask.CacheClearListener cacheClearListener = new CacheClearTask.CacheClearListener() {
        @Override
        public void onStart() {
            // It is shown under TAG_PROGRESS so that hideProgress can find it by tag when the task
            // ends.
            ProgressDialogFragment progress = ProgressDialogFragment.newInstance();
            progress.setMessage(getString(R.string.setting_clearing_cache));
            progress.show(getSupportFragmentManager(), TAG_PROGRESS);
        }

        @Override
        public void onSuccess() {
            // The dialog is dismissed before the toast. hideProgress does nothing if no dialog is
            // found.
            hideProgress();
            Toast.makeText(SettingActivity.this, getString(R.string.setting_cache_cleared), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure() {
            hideProgress();
            Toast.makeText(SettingActivity.this, getString(R.string.setting_cache_clear_failed), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings are read first because the full-screen window flag is set before the content
        // view, and every listener below works on this same object.
        setting = AppData.getSettings();
        if (setting.isFullscreenEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.setting_activity);
        analytics = Analytics.getInstance(this);

        setSupportActionBar(findViewById(R.id.tbSetting));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.setting_title));
        }

        SwitchCompat swFullscreen = findViewById(R.id.swFullscreen);
        // setChecked runs before the listener is attached, so showing the stored state does not
        // save, log or request a restart.
        swFullscreen.setChecked(setting.isFullscreenEnabled());
        swFullscreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting.setFullscreenEnabled(isChecked);
                saveSetting("fullscreen", String.valueOf(isChecked));
                // Full screen is applied only in onCreate, so the caller is asked to restart.
                // Toggling back to the first state still reports a restart.
                setAction(ACTION_RESTART);
            }
        });

        SwitchCompat swPushNotification = findViewById(R.id.swPushNotification);
        swPushNotification.setChecked(setting.isPushNotificationEnabled());
        swPushNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting.setPushNotificationEnabled(isChecked);
                saveSetting("push_notification", String.valueOf(isChecked));
            }
        });

        SwitchCompat swFamilyFilter = findViewById(R.id.swFamilyFilter);
        // Any nonzero stored filter shows as on, and a toggle writes back only 0 or 1. Example: a
        // stored 1 shows checked, and unchecking stores 0 and logs "0".
        swFamilyFilter.setChecked(setting.getFamilyFilter() != 0);
        swFamilyFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting.setFamilyFilter(isChecked ? 1 : 0);
                saveSetting("family_filter", String.valueOf(setting.getFamilyFilter()));
            }
        });

        tvCacheSize = findViewById(R.id.tvCacheSize);
        // This runs before the click listener is set, so the row shows the stored size, 200 by
        // default.
        showCacheSize();
        tvCacheSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current size is passed so the dialog opens on it. The chosen value comes
                // back through onCacheSizeSelected.
                CacheSizeDialogFragment.newInstance(setting.getCacheSize())
                        .show(getSupportFragmentManager(), TAG_CACHE_SIZE);
            }
        });

        findViewById(R.id.tvClearCache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click makes a new task, and the task is given the application context
                // rather than the activity. Repeated clicks start separate tasks.
                CacheClearTask task = new CacheClearTask(getApplicationContext());
                // Passing the activity's field keeps the listener reachable while the task holds
                // it only weakly.
                task.setCallback(cacheClearListener);
                task.execute();
            }
        });

        findViewById(R.id.tvResetData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmResetData();
            }
        });
    }

    /**
     * Saves the whole Setting, then logs only the changed key and its new value as a string.
     */
    private void saveSetting(String key, String value) {
        AppData.saveSettings(setting);
        analytics.logSettingChange(key, value);
    }

    /**
     * Overwrites any earlier result, so only the last call before finish reaches the caller.
     */
    private void setAction(int action) {
        Intent data = new Intent();
        data.putExtra("action", action);
        setResult(RESULT_OK, data);
    }

    private void showCacheSize() {
        // The format string gets the size as an int, in MB.
        tvCacheSize.setText(getString(R.string.setting_cache_size_value, setting.getCacheSize()));
    }

    private void confirmResetData() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.setting_reset_data))
                .setMessage(getString(R.string.setting_reset_data_confirm))
                .setPositiveButton(getString(R.string.btn_reset), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result is set before finish so the caller receives action 2. Cancel
                        // leaves any earlier result, such as a restart, in place.
                        setAction(ACTION_RESET_DATA);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Called by CacheSizeDialogFragment when the user saves a size.
     */
    @Override
    public void onCacheSizeSelected(int cacheSize) {
        // Picking the same size does nothing: no save, log or restart. Example: with the size at
        // 200, picking 300 saves, logs "300", updates the row and asks for a restart.
        if (cacheSize != setting.getCacheSize()) {
            setting.setCacheSize(cacheSize);
            saveSetting("cache_size", String.valueOf(cacheSize));
            showCacheSize();
            setAction(ACTION_RESTART);
        }
    }

    private void hideProgress() {
        // The dialog is looked up by tag, not held. dismissAllowingStateLoss does not fail when
        // the task ends after the activity's state has been saved.
        Fragment progress = getSupportFragmentManager().findFragmentByTag(TAG_PROGRESS);
        if (progress != null) {
            ((ProgressDialogFragment) progress).dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes, returning whatever result setAction last set.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
