// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), an ad service that
// cannot be had here: nothing is set up and no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
