/*
 * Feeds a Realm collection of favorites into a RecyclerView of picture thumbnails. Each row is
 * built from the picture_item layout with a holder that shares one image loader, one set of Glide
 * request options and the screen's callback. Binding loads the thumbnail of the item at that
 * position. Recycling clears the thumbnail so a reused row does not flash the previous image.
 */
package com.calteria.statusdp.picture.favorite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calteria.statusdp.R;
import com.calteria.statusdp.common.glide.ImageLoader;
import com.calteria.statusdp.picture.PictureCallback;
import com.calteria.statusdp.picture.PictureItemViewHolder;

import io.realm.OrderedRealmCollection;
import com.calteria.statusdp.common.adapters.RealmRecyclerViewAdapter;

/**
 * Lists the favorite pictures.
 */
public class PictureFavoriteAdapter extends RealmRecyclerViewAdapter<PictureFavorite, PictureItemViewHolder<PictureFavorite>> {

    private final ImageLoader imageLoader;
    private final PictureCallback<PictureFavorite> listener;
    private final RequestOptions requestOptions;

    public PictureFavoriteAdapter(final ImageLoader imageLoader, final PictureCallback<PictureFavorite> listener,
                                  final OrderedRealmCollection<PictureFavorite> picturesList) {

        // The list passed here is the data source for getItem in bindFavorite; the flag is passed
        // straight to the base class.
        super(picturesList, true);

        this.listener = listener;
        this.imageLoader = imageLoader;
        // One options object is shared by all rows. DATA caches the original downloaded bytes on
        // disk, and the two drawables are shown while loading and after a failed load.
        this.requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.placeholder_picture_loading)
                .error(R.drawable.placeholder_picture_loading_failed);
    }

    @Override
    public PictureItemViewHolder<PictureFavorite> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(final PictureItemViewHolder<PictureFavorite> holder) {
        recycleHolder(holder);
    }

    @Override
    public void onBindViewHolder(final PictureItemViewHolder<PictureFavorite> holder, int position) {
        bindFavorite(holder, position);
    }

    public void recycleHolder(final PictureItemViewHolder<PictureFavorite> holder) {
        // The base class handles recycling first, then the old thumbnail is cleared from the
        // reused holder.
        super.onViewRecycled(holder);

        holder.clearThumbnail();
    }

    public void bindFavorite(final PictureItemViewHolder<PictureFavorite> holder, final int position) {
        // A null item at this position leaves the holder unchanged instead of binding it.
        final PictureFavorite picture = getItem(position);

        if (picture != null) {
            holder.bindThumbnail(picture, picture.getThumbnail());
        }
    }

    public PictureItemViewHolder<PictureFavorite> createHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_item, parent, false);
        final PictureItemViewHolder<PictureFavorite> holder = new PictureItemViewHolder<PictureFavorite>(
                view, this.imageLoader, this.requestOptions, this.listener
        );

        // Every row here is a favorite, so the favorite button starts in its selected state.
        holder.ibFavorite.setSelected(true);

        return holder;
    }


}
