/*
 * Holds one process-wide SharedPreferences handle, opened in private mode under a name taken from
 * resources.
 */
package com.calteria.statusdp;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

	private static SharedPreferences preferences;

	/**
	 * Returns null until initPreferences or getOrInitPreferences has run.
	 */
	public static SharedPreferences getPreferences() {
		return preferences;
	}

	public static synchronized void initPreferences(Context context) {
		if (preferences == null) {
			Context appContext = context.getApplicationContext();
			preferences = appContext.getSharedPreferences(appContext.getString(R.string.shared_pref_key), Context.MODE_PRIVATE);
		}
	}

	public static SharedPreferences getOrInitPreferences(Context context) {
		if (preferences == null) {
			initPreferences(context);
		}
		return preferences;
	}

}
