/*
 * Shows a Realm-backed list of Picture items in RecyclerView rows. Each row holder gets the shared
 * image loader, request options and click callback when it is created. Binding loads the thumbnail
 * and sets the favorite button state, and recycling clears the thumbnail. The RecyclerView
 * overrides cast to PictureItemViewHolder, which holds because onCreateViewHolder only makes that
 * type.
 */
package com.calteria.statusdp.picture;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calteria.statusdp.R;
import com.calteria.statusdp.common.adapters.RealmRecyclerViewAdapter;
import com.calteria.statusdp.common.glide.ImageLoader;

import io.realm.OrderedRealmCollection;

public class PictureAdapter extends RealmRecyclerViewAdapter {
    private final ImageLoader imageLoader;
    private final PictureCallback<Picture> listener;
    private final RequestOptions requestOptions;

    public PictureAdapter(ImageLoader imageLoader, PictureCallback<Picture> listener, OrderedRealmCollection<Picture> pictures) {
        super(pictures, true);

        this.listener = listener;
        this.imageLoader = imageLoader;

        // Built once and shared by every holder. DATA caches the fetched source data on disk, and
        // the two drawables show while loading and on failure.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.placeholder_picture_loading)
                .error(R.drawable.placeholder_picture_loading_failed);
    }

    public PictureItemViewHolder<Picture> createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_item, parent, false);
        return new PictureItemViewHolder<>(v, imageLoader, requestOptions, listener);
    }

    public void bindHolder(PictureItemViewHolder<Picture> holder, int position) {
        Picture picture = (Picture) getItem(position);
        // A null item leaves the holder as it was.
        if (picture != null) {
            holder.bindThumbnail(picture, picture.getThumbnail());
            // Set on every bind, since a reused row would otherwise keep the selection of the item
            // it showed before.
            holder.ibFavorite.setSelected(picture.isFavorite());
        }
    }

    /**
     * The holder is told it is recycled only after the base adapter has handled it.
     */
    public void recycleHolder(PictureItemViewHolder<Picture> holder) {
        super.onViewRecycled(holder);
        holder.clearThumbnail();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PictureItemViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((PictureItemViewHolder) holder);
    }
}
