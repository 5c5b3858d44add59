package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.calteria.statusdp.common.glide.ImageLoader;

/**
 * Makes the app's request managers, as Glide's annotation processor would: each one is an
 * ImageLoader, which ImageLoaderFactory hands out.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                                Context context) {
        // Glide calls this for each lifecycle it tracks. Because every manager is built here, any
        // request manager of this app can be used as an ImageLoader.
        return new ImageLoader(glide, lifecycle, treeNode, context);
    }
}
