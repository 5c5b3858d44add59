/*
 * Binds Realm-backed collections to item views and routes taps. The base adapter gets the live
 * results with auto-update on, so rows follow changes to the stored collections. Each bind sets
 * the title and starts an image load through the shared ImageLoader, and recycling clears that
 * load. A tap looks up the row's current position, opens a link for the two link kinds through
 * AdManager, then reports the collection to the listener whatever its kind.
 */
package com.calteria.statusdp.home.collection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calteria.statusdp.R;
import com.calteria.statusdp.ad.AdManager;
import com.calteria.statusdp.common.adapters.RealmRecyclerViewAdapter;
import com.calteria.statusdp.common.glide.ImageLoader;

import io.realm.OrderedRealmCollection;

/**
 * The collections row of a home tab: each collection's image and title. A tap on an app-store (2)
 * or web link (3) collection opens its link; every tap is reported to the listener.
 */
public class CollectionAdapter extends RealmRecyclerViewAdapter<Collection, CollectionAdapter.CollectionViewHolder> {
    public static final int KIND_APP_STORE = 2;
    public static final int KIND_WEB_LINK = 3;

    public interface OnCollectionClickListener {
        void onCollectionSelected(int id, int type, String title, String filterTagIds, String tagIds);
    }

    private final Context context;
    private final ImageLoader imageLoader;
    private final OnCollectionClickListener listener;
    /**
     * Built once and reused on every bind; DATA caches the downloaded source, and one placeholder
     * drawable covers both loading and failure.
     */
    private final RequestOptions requestOptions;

    public CollectionAdapter(Context context, ImageLoader imageLoader, OnCollectionClickListener listener,
                             OrderedRealmCollection<Collection> collections) {
        super(collections, true);
        this.context = context;
        this.imageLoader = imageLoader;
        this.listener = listener;
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.placeholder_collection)
                .error(R.drawable.placeholder_collection);
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_item, parent, false);
        return new CollectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectionViewHolder holder, int position) {
        Collection collection = getItem(position);
        if (collection != null) {
            holder.title.setText(collection.getTitle());
            // Loading into the view replaces any earlier request on that view, so a reused row
            // does not end up showing the previous collection's image.
            imageLoader.loadDrawable(collection.getImage()).apply(requestOptions).into(holder.image);
        }
    }

    @Override
    public void onViewRecycled(CollectionViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels the pending load and releases the image once the row leaves the screen.
        imageLoader.clear(holder.image);
    }

    private void onCollectionClick(int position) {
        // NO_POSITION comes from a row that was removed or not yet laid out; such a tap is
        // ignored.
        Collection collection = position == RecyclerView.NO_POSITION ? null : getItem(position);
        if (collection == null) {
            return;
        }
        if (collection.getKind() == KIND_APP_STORE) {
            AdManager.getInstance(context).openUrlOrFallback(context, collection.getUrlApp(), collection.getUrlWeb());
        } else if (collection.getKind() == KIND_WEB_LINK) {
            AdManager.getInstance(context).openUrl(context, collection.getUrlWeb());
        }
        // Reached for every kind, including 1 (tagged-item list), which opens nothing here; the
        // collection's kind goes into the listener's type argument.
        listener.onCollectionSelected(collection.getId(), collection.getKind(), collection.getTitle(),
                collection.getFilterTagIds(), collection.getTagIds());
    }

    class CollectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final TextView title;

        CollectionViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            title = itemView.findViewById(R.id.tvTitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onCollectionClick(getAdapterPosition());
        }
    }
}
