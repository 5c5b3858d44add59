/*
 * Binds favorite statuses from a live Realm collection to rows of the shared status item layout.
 * Each row is numbered by its position and shows the status content. Rows are built as
 * StatusItemViewHolder instances wired to the activity's listener, and every row's favorite button
 * is marked selected. Items are read through the superclass's getItem.
 */
package com.calteria.statusdp.status.favorite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calteria.statusdp.R;
import com.calteria.statusdp.common.adapters.RealmRecyclerViewAdapter;
import com.calteria.statusdp.status.StatusActionListener;
import com.calteria.statusdp.status.StatusItemViewHolder;

import io.realm.OrderedRealmCollection;

public class StatusFavoriteAdapter extends RealmRecyclerViewAdapter {

    private Context context;
    private StatusActionListener<StatusFavorite> listener;

    public StatusFavoriteAdapter(Context context, StatusActionListener<StatusFavorite> mListener,
                                 OrderedRealmCollection<StatusFavorite> data) {
        super(data, true);

        this.context = context;
        this.listener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFavoriteViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw cast works because onCreateViewHolder only ever returns a StatusItemViewHolder.
        bindFavorite((StatusItemViewHolder) holder, position);
    }

    public void bindFavorite(StatusItemViewHolder<StatusFavorite> holder, int position) {
        StatusFavorite favorite = (StatusFavorite) getItem(position);

        // If getItem returns null, a recycled holder keeps its previous index and text, but its
        // item is still set to null below.
        if (favorite != null) {
            // The shown number is 1-based, so position 0 renders text_number with 1.
            holder.tvIndex.setText(context.getString(R.string.text_number, (position + 1)));
            holder.tvStatus.setText(favorite.getContent());
        }

        holder.setItem(favorite);
    }

    public StatusItemViewHolder<StatusFavorite> createFavoriteViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_item, parent, false);
        StatusItemViewHolder<StatusFavorite> holder = new StatusItemViewHolder<>(view, listener);
        // Set once when the holder is created and never changed during binding, so it stays
        // selected through recycling.
        holder.ibFavorite.setSelected(true);
        return holder;
    }
}
