/*
 * Shows featured pictures from a Realm collection in a RecyclerView, one PictureItemViewHolder per
 * row. The framework callbacks cast the plain holder to PictureItemViewHolder and pass it to typed
 * helpers. Those helpers load the thumbnail through the image loader with one set of request
 * options built in the constructor and mark the favorite button from the row's flag. The listener
 * is handed to every holder.
 */
package com.calteria.statusdp.picture.featured;

import android.support.v7.widget.RecyclerView;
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

public class PictureFeaturedAdapter extends RealmRecyclerViewAdapter {
    private final ImageLoader imageLoader;
    private final RequestOptions requestOptions;
    private final PictureCallback<PictureFeatured> listener;

    /**
     * Builds the request options once, and every holder created later shares them.
     */
    public PictureFeaturedAdapter(ImageLoader imageLoader, PictureCallback<PictureFeatured> listener, OrderedRealmCollection<PictureFeatured> pictures) {
        super(pictures, true);
        this.listener = listener;
        this.imageLoader = imageLoader;
        // Images are cached with DiskCacheStrategy.DATA, with a loading placeholder and a
        // separate failure image.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.placeholder_picture_loading)
                .error(R.drawable.placeholder_picture_loading_failed);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((PictureItemViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindHolder((PictureItemViewHolder) holder, position);
    }

    public void recycleHolder(PictureItemViewHolder<PictureFeatured> holder) {
        super.onViewRecycled(holder);
        holder.clearThumbnail();
    }

    public void bindHolder(PictureItemViewHolder<PictureFeatured> holder, int position) {
        // getItem can return null, in which case the row keeps whatever it showed before.
        PictureFeatured picture = (PictureFeatured) getItem(position);
        if (picture != null) {
            holder.bindThumbnail(picture, picture.getThumbnail());
            // The selected state mirrors the stored flag, so after a rebind the button shows the
            // result of the latest add or remove favorite transaction.
            holder.ibFavorite.setSelected(picture.isFavorite());
        }
    }

    public PictureItemViewHolder<PictureFeatured> createHolder(final ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_item, parent, false);
        return new PictureItemViewHolder<>(view, imageLoader, requestOptions, listener);
    }
}
