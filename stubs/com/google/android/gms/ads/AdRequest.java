// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), an ad service that
// cannot be had here: a request that no ad ever answers.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * The real Builder also takes settings such as test devices; this one takes none.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
