// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), an ad service that
// cannot be had here: the banner sizes the app names.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * These sizes carry no width or height, unlike the real ones.
     */
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();

    private AdSize() {
    }
}
