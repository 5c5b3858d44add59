/*
 * Entry points that return Glide's request manager for a context, fragment or activity as
 * ImageLoader. The casts hold only when Glide builds its managers as ImageLoader;
 * getGlideRequests(Context) makes the same call as with(Context).
 */
package com.calteria.statusdp.common.glide;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class ImageLoaderFactory {

    public static ImageLoader with(Context context) {
        return (ImageLoader) Glide.with(context);
    }

    public static ImageLoader with(Fragment fragment) {
        return (ImageLoader) Glide.with(fragment);
    }

    public static ImageLoader with(FragmentActivity activity) {
        return (ImageLoader) Glide.with(activity);
    }

    public static ImageLoader getGlideRequests(Context context) {
        return (ImageLoader) Glide.with(context);
    }
}
