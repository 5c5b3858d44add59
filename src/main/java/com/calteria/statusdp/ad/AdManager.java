/*
 * Wraps one interstitial ad in a process-wide singleton and adds helpers that build ad requests,
 * create banner views and open links. loadOrShowAd is the entry point: it starts a load when fewer
 * than maxShows ads were shown and nothing is loading or loaded, and otherwise hands over to
 * tryShowAd. tryShowAd counts the calls that reach it and shows a loaded ad once the count passes
 * a threshold. shownCount and requestCount are shared between these two methods and survive until
 * clearInstance drops the instance.
 */
package com.calteria.statusdp.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.calteria.statusdp.R;

public class AdManager {
    private static AdManager instance;

    private static int maxShows = 10;
    private static int repeatInterval = 14;
    private static int initialInterval = 2;

    private final InterstitialAd interstitial;
    private int shownCount = 0;
    private int requestCount = 0;

    /**
     * Created lazily under the class lock. It keeps the application context, so the singleton
     * never holds on to an activity.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The next getInstance builds a new manager, which runs MobileAds.initialize again and starts
     * both counters from zero.
     */
    public static void clearInstance() {
        instance = null;
    }

    private AdManager(Context applicationContext) {
        MobileAds.initialize(applicationContext, "YOUR_ADMOB_APP_ID");

        interstitial = new InterstitialAd(applicationContext);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
    }

    // Shows a loaded interstitial after initialInterval requests the first time, then every repeatInterval requests.
    private void tryShowAd() {
        if (interstitial.isLoaded()) {
            // && binds tighter than ||, so this reads (first show and requestCount >= 2) or
            // requestCount >= 14. For example, with the ad loaded and requestCount at 2, the first
            // show fires, and requestCount goes to 0 and then to 1 on the next line. A later show
            // therefore needs 13 more calls that reach this method.
            if (shownCount == 0 && requestCount >= initialInterval || requestCount >= repeatInterval) {
                interstitial.show();
                shownCount++;
                requestCount = 0;
            }
        }
        // Runs on every call, shown or not, so calls made while the ad is still loading also count
        // toward the threshold.
        requestCount++;
    }

    public AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public AdView createAdView(Context context, AdSize size, String unitId) {
        AdView view = new AdView(context);
        view.setAdSize(size);
        view.setAdUnitId(unitId);
        return view;
    }

    /**
     * Any exception from parsing or from startActivity, such as no app handling the URI, gives a
     * short error toast instead. FLAG_ACTIVITY_NEW_TASK lets the caller pass a context that is not
     * an activity.
     */
    public void openUrl(Context context, String urlStr) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.about_error_url), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the app URI first. If that throws, it falls back to the web URL through openUrl, which
     * shows the toast if the fallback fails too.
     */
    public void openUrlOrFallback(Context context, String urlAppStr, final String urlWebStr) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAppStr));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            openUrl(context, urlWebStr);
        }
    }

    public void loadOrShowAd() {
        // A load is started only here. When a load starts, tryShowAd is skipped, so that call does
        // not add to requestCount.
        if (shownCount < maxShows && !interstitial.isLoading() && !interstitial.isLoaded()) {
            interstitial.loadAd(buildAdRequest());
        } else {
            tryShowAd();
        }
    }
}
