/*
 * Runs AppData under Robolectric to check seeding at start-up, that saved settings persist, and
 * recovery from bad stored settings. Before re-reading, the tests call forgetSettings, which
 * clears AppData's static settings field. The next getSettings then reads the preferences again,
 * as a new process would.
 */
package com.calteria.statusdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calteria.statusdp.picture.group.PictureGroup;
import com.calteria.statusdp.picture.group.color.PictureGroupColor;
import com.calteria.statusdp.setting.Setting;
import com.calteria.statusdp.setting.SettingHolder;
import com.calteria.statusdp.status.group.StatusGroup;

import io.reactivex.observers.TestObserver;
import io.realm.Realm;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    private final AppData app = (AppData) RuntimeEnvironment.getApplication();

    /** What a new process would have: AppData's static settings not read yet. */
    private static void forgetSettings() throws Exception {
        // Reflection is needed because the field is private. A static field is set with null as
        // the target object.
        Field settings = AppData.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    private static void assertSeeded() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // These are the row counts each seeded table must have after a start.
            assertEquals(40, realm.where(StatusGroup.class).findAll().size());
            assertEquals(37, realm.where(PictureGroup.class).findAll().size());
            assertEquals(12, realm.where(PictureGroupColor.class).findAll().size());
        } finally {
            realm.close();
        }
    }

    @Test
    public void appStartSeedsGroupsAndColoursOnce() {
        // The database is deleted first so the first onCreate sees empty tables. The second
        // onCreate must leave the same counts, which shows that seeding adds no duplicates.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        app.onCreate();
        assertSeeded();

        app.onCreate();
        assertSeeded();
    }

    @Test
    public void savedSettingsSurviveANewStart() throws Exception {
        Setting setting = AppData.getSettings();
        setting.setFullscreenEnabled(true);
        setting.setPushNotificationEnabled(false);
        setting.setFamilyFilter(0);
        setting.setCacheSize(400);
        AppData.saveSettings(setting);

        // Without this step getSettings would return the cached object and prove nothing about
        // storage.
        forgetSettings();
        app.onCreate();
        Setting read = AppData.getSettings();

        assertTrue(read.isFullscreenEnabled());
        assertFalse(read.isPushNotificationEnabled());
        assertEquals(0, read.getFamilyFilter());
        assertEquals(400, read.getCacheSize());
    }

    @Test
    public void badStoredSettingsGiveTheDefaultsSavedAndPosted() throws Exception {
        String defaults = Setting.getDefaultSettings().serialize();
        // One string is not valid JSON and one has a cache size above 500. Setting.deserialize
        // returns null for both.
        for (String bad : new String[]{"{fullscreen", "{\"cache_size\":1000}"}) {
            Prefs.getPreferences().edit().putString("settings", bad).apply();
            forgetSettings();
            // The test subscribes before getSettings so the posted SettingRef is caught.
            TestObserver<Object> events = AppData.getEventBus().observe().test();

            Setting read = AppData.getSettings();

            // The comparison is on the JSON, so every field must equal its default.
            assertEquals(defaults, read.serialize());
            assertEquals(defaults, Prefs.getPreferences().getString("settings", null));
            events.assertValueCount(1);
            // The posted event must carry the very object that getSettings returned.
            assertSame(read, ((SettingHolder.SettingRef) events.values().get(0)).getSetting());
        }
    }
}
