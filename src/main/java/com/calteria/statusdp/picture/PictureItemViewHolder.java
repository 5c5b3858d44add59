/*
 * Serves as one grid cell for three Realm item types: Picture, PictureFeatured and
 * PictureFavorite. A single OnClickListener is registered on both the whole cell and the favorite
 * button. onClick sorts clicks by the item's runtime type and by view id, then turns them into
 * PictureCallback calls that carry the item's id and fields. bindThumbnail must run before clicks
 * do anything, because it stores the item and starts the Glide image load with a 200 ms
 * cross-fade.
 */
package com.calteria.statusdp.picture;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.calteria.statusdp.R;
import com.calteria.statusdp.common.glide.ImageLoader;
import com.calteria.statusdp.picture.favorite.PictureFavorite;
import com.calteria.statusdp.picture.featured.PictureFeatured;

import io.realm.RealmObject;

public class PictureItemViewHolder<T extends RealmObject> extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.ivThumbnail)
    public ImageView ivThumbnail;
    @BindView(R.id.flItem)
    public FrameLayout flItem;
    @BindView(R.id.ibFavorite)
    public ImageButton ibFavorite;

    /**
     * Receives every click this holder turns into an action; PictureActivity is one
     * implementation.
     */
    private PictureCallback<T> listener;

    /**
     * Shared Glide options applied to every thumbnail load in this holder.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions;

    private ImageLoader imageLoader;

    /**
     * Set only by bindThumbnail. It is null until the first bind, and clearThumbnail leaves it
     * unchanged.
     */
    private T item;

    public PictureItemViewHolder(final View itemView,
                                 final ImageLoader imageLoader,
                                 final com.bumptech.glide.request.RequestOptions requestOptions,
                                 final PictureCallback<T> listener) {

        super(itemView);

        ButterKnife.bind(this, itemView);

        this.listener = listener;

        this.imageLoader = imageLoader;

        this.requestOptions = requestOptions;

        flItem.setOnClickListener(this);

        ibFavorite.setOnClickListener(this);
    }

    /**
     * The item is stored before the load starts, so a click during loading already refers to the
     * new item.
     */
    public void bindThumbnail(final T item, final String imageUrl) {

        this.item = item;

        imageLoader.loadDrawable(imageUrl)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into(ivThumbnail);
    }

    /**
     * Cancels and clears the Glide load for the image view only; the stored item keeps its last
     * value.
     */
    public void clearThumbnail() {

        imageLoader.clear(ivThumbnail);
    }

    /**
     * isValid() is false once the Realm object has been deleted or its Realm closed, and such
     * clicks are dropped instead of reading fields. The three branches differ only in the cast
     * type, and an item of any other type produces no callback.
     */
    @Override
    public void onClick(final View v) {

        if (item == null || !item.isValid()) {
            return;
        }

        Picture base;

        PictureFeatured featured;

        PictureFavorite favorite;

        if (item instanceof Picture) {

            base = (Picture) item;

            switch (v.getId()) {

                case R.id.flItem:

                    listener.onPictureClick(base.getId(), base.getThumbnail(), base.getImage(), base.isFavorite(),
                            base.getResolution(), base.getDownloadCount(), base.getSizeInKB());

                    break;

                // The button toggles state. An existing favorite goes to onRemoveFavoriteClick for
                // removal; otherwise onAddFavoriteClick receives getAdapterPosition() as the
                // position.
                case R.id.ibFavorite:

                    if (base.isFavorite()) {

                        listener.onRemoveFavoriteClick(base.getId());

                    } else {

                        // Only the add path passes the holder's current adapter position, which
                        // the activity uses to refresh that row.
                        listener.onAddFavoriteClick(getAdapterPosition(), base.getId());
                    }

                    break;
            }

        } else if (item instanceof PictureFeatured) {

            featured = (PictureFeatured) item;

            switch (v.getId()) {

                case R.id.flItem:

                    listener.onPictureClick(featured.getId(), featured.getThumbnail(), featured.getImage(), featured.isFavorite(),
                            featured.getResolution(), featured.getDownloadCount(), featured.getSizeInKB());

                    break;

                case R.id.ibFavorite:

                    if (featured.isFavorite()) {

                        listener.onRemoveFavoriteClick(featured.getId());

                    } else {

                        listener.onAddFavoriteClick(getAdapterPosition(), featured.getId());
                    }

                    break;
            }

        } else if (item instanceof PictureFavorite) {

            favorite = (PictureFavorite) item;

            switch (v.getId()) {

                case R.id.flItem:

                    listener.onPictureClick(favorite.getId(), favorite.getThumbnail(), favorite.getImage(), favorite.isFavorite(),
                            favorite.getResolution(), favorite.getDownloadCount(), favorite.getSizeInKB());

                    break;

                case R.id.ibFavorite:

                    if (favorite.isFavorite()) {

                        listener.onRemoveFavoriteClick(favorite.getId());

                    } else {

                        listener.onAddFavoriteClick(getAdapterPosition(), favorite.getId());
                    }

                    break;
            }
        }
    }
}
