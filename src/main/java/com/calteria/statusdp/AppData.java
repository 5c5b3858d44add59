/*
 * Application subclass that opens shared preferences and then the default Realm at startup. It
 * keeps settings, the event bus and a client id as lazily filled statics. Settings are read once,
 * fall back to defaults, and each save updates the cache, persists the serialized form and posts
 * it on the bus.
 */
package com.calteria.statusdp;

import android.app.Application;
import android.content.SharedPreferences;

import com.calteria.statusdp.setting.Setting;
import com.calteria.statusdp.setting.SettingHolder;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.UUID;

public class AppData extends Application {

	private static Setting settings;

	private static EventBus eventBus;
	private static String clientId;

	public static void resetEventBus() {
		eventBus = null;
	}

	public static void saveSettings(Setting settings) {
		if (settings != null) {
			AppData.settings = settings;

			// The cache is updated before the event is posted, so subscribers that call
			// getSettings see the new value.
			Prefs.getPreferences().edit().putString("settings", settings.serialize()).apply();

			getEventBus().post(new SettingHolder.SettingRef(settings));
		}
	}

	public static synchronized EventBus getEventBus() {
		if (eventBus == null) {
			eventBus = new EventBus();
		}
		return eventBus;
	}

	public static String getClientId() {
		if (clientId == null) {
			SharedPreferences preferences = Prefs.getPreferences();
			clientId = preferences.getString("client_id", null);
			if (clientId == null) {
				clientId = UUID.randomUUID().toString();
				preferences.edit().putString("client_id", clientId).apply();
			}
		}
		return clientId;
	}

	public static Setting getSettings() {
		if (settings == null) {
			String serialized = Prefs.getPreferences().getString("settings", null);
			if (serialized != null) {
				settings = Setting.deserialize(serialized);
			}
			// Covers both a missing entry and a string that deserialize turns into null; the
			// defaults are then saved and announced.
			if (settings == null) {
				saveSettings(Setting.getDefaultSettings());
			}
		}
		return settings;
	}

	private void initRealm() {
		Realm.init(this);
		Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
				.name("profylz.realm")
				.schemaVersion(1L)
				.initialData(new SeedData())
				.build());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before initRealm and before any getSettings or getClientId call, because Prefs
		// returns null until it is initialised.
		Prefs.initPreferences(this);
		initRealm();
	}
}
