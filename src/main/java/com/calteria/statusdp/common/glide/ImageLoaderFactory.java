package com.calteria.statusdp.common.glide;

import android.content.Context;
import android.support.v4.a.i;
import android.support.v4.a.j;

import com.bumptech.glide.e_2;

/**
 * Static entry points. The casts to ImageLoader hold only when the request manager handed back is
 * an ImageLoader.
 */
public final class ImageLoaderFactory {

    public static e_2 with(Context context) {
        return e_2.a(context);
    }

    public static ImageLoader with(i fragment) {
        return (ImageLoader) e_2.a(fragment);
    }

    public static ImageLoader with(j activity) {
        return (ImageLoader) e_2.a(activity);
    }

    public static ImageLoader getGlideRequests(Context context) {
        return (ImageLoader) e_2.b(context);
    }
}
