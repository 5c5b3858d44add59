/*
 * Reads the display metrics of the context's resources once, in the constructor. It then answers
 * pixel width, height, a square size and a density bucket name from them.
 */
package com.calteria.statusdp.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSizeHelper {
    private Context context;
    private DisplayMetrics metrics;

    public ScreenSizeHelper(Context context) {
        this.context = context;
        this.metrics = this.context.getResources().getDisplayMetrics();
    }

    /**
     * Checks run from the highest density down. A density of 2.625 fails the 4.0 and 3.0 checks
     * and returns "xhdpi". A density of 0.75 passes none and also falls through to "xhdpi".
     */
    public String getDensityBucket() {
        double density = metrics.density;
        if (density >= 4.0) {
            return "xxxhdpi";
        }
        if (density >= 3.0 && density < 4.0) {
            return "xxhdpi";
        }
        if (density >= 2.0) {
            return "xhdpi";
        }
        if (density >= 1.5 && density < 2.0) {
            return "hdpi";
        }
        if (density >= 1.0 && density < 1.5) {
            return "mdpi";
        }
        return "xhdpi";
    }

    public int getWidthPixels() {
        return metrics.widthPixels;
    }

    public int getHeightPixels() {
        return metrics.heightPixels;
    }

    /**
     * The side of a square picture: the screen width.
     */
    public int getSize() {
        // Returns the same value as getWidthPixels.
        return metrics.widthPixels;
    }
}
