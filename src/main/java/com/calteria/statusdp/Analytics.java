/*
 * Wraps one FirebaseAnalytics client in a lazily built singleton and turns app actions into named
 * events. Each log method packs its arguments into a fresh Bundle, turning int ids into decimal
 * strings, and passes it to logEvent under a fixed event name. Screen tracking goes through
 * setCurrentScreen instead. Callers get the object from getInstance, and clearInstance drops it so
 * the next call builds a new one.
 */
package com.calteria.statusdp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

	private static Analytics instance;
	private final FirebaseAnalytics firebaseAnalytics;

	private Analytics(Context context) {
		firebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	/**
	 * Synchronized so that two threads racing on first use build only one wrapper. Only the
	 * application context is kept, so passing an Activity does not keep that Activity alive.
	 */
	public synchronized static Analytics getInstance(Context context) {
		if (instance == null) {
			instance = new Analytics(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Clears just the cached reference; the next getInstance call wraps
	 * FirebaseAnalytics.getInstance again.
	 */
	public static void clearInstance() {
		instance = null;
	}

	public void logReportItem(int itemId, String itemCategory) {
		Bundle bundle = new Bundle();
		// Ids are sent as strings, so an itemId of 42 is logged as "42".
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(itemId));
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
		firebaseAnalytics.logEvent("report_item", bundle);
	}

	public void logViewAd(int adId, String adType, String adAction) {
		Bundle bundle = new Bundle();
		bundle.putString("ad_id", String.valueOf(adId));
		bundle.putString("ad_type", adType);
		bundle.putString("ad_action", adAction);
		firebaseAnalytics.logEvent("view_ad", bundle);
	}

	public void logShareItem(int id, String category, String contentType, String method) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(id));
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
		// The share method is stored under the key medium.
		bundle.putString("medium", method);
		firebaseAnalytics.logEvent("share_item", bundle);
	}

	public void logScreenView(Activity activity, String screenName) {
		// A null class override makes Firebase record the activity's own class name as the screen
		// class.
		setCurrentScreen(activity, screenName, null);
	}

	public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
		firebaseAnalytics.setCurrentScreen(activity, screenName, screenClassOverride);
	}

	public void logButtonClick(String buttonName) {
		Bundle bundle = new Bundle();
		bundle.putString("button_name", buttonName);
		firebaseAnalytics.logEvent("select_button", bundle);
	}

	public void logSettingChange(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString("setting_name", key);
		bundle.putString("setting_value", value);
		firebaseAnalytics.logEvent("change_setting", bundle);
	}

	public void logFavoriteItem(int id, String category) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(id));
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
		firebaseAnalytics.logEvent("favorite_item", bundle);
	}

	public void logViewItem(int id, String category, String name) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(id));
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
	}

	public void logItemView(int id, String category) {
		// Sends the same keys as logViewItem, with the item name set to null.
		logViewItem(id, category, null);
	}

	public void logSearch(String searchTerm) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm);
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
	}

	public void logUnfavoriteItem(int id, String category) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(id));
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
		firebaseAnalytics.logEvent("unfavorite_item", bundle);
	}
}
