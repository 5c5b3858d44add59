/*
 * Shows featured statuses from a Realm collection as rows of the status_item layout, passing the
 * collection and true to RealmRecyclerViewAdapter. onCreateViewHolder builds every row through
 * createStatusViewHolder, which hides the index view and hands each holder the shared listener.
 * onBindViewHolder fills a row through bindStatus with the text and favorite state of the item at
 * that position.
 */
package com.calteria.statusdp.status.featured;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calteria.statusdp.R;
import com.calteria.statusdp.status.StatusActionListener;
import com.calteria.statusdp.status.StatusItemViewHolder;

import io.realm.OrderedRealmCollection;
import com.calteria.statusdp.common.adapters.RealmRecyclerViewAdapter;

public class StatusFeaturedAdapter extends RealmRecyclerViewAdapter {

    private StatusActionListener<StatusFeatured> listener;

    public StatusFeaturedAdapter(StatusActionListener<StatusFeatured> listener, OrderedRealmCollection<StatusFeatured> data) {
        super(data, true);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStatusViewHolder(parent, viewType);
    }

    /**
     * The cast holds because every holder this adapter returns comes from createStatusViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //noinspection unchecked
        bindStatus((StatusItemViewHolder<StatusFeatured>) holder, position);
    }

    public void bindStatus(StatusItemViewHolder<StatusFeatured> holder, int position) {
        StatusFeatured statusFeatured = (StatusFeatured) getItem(position);
        // When getItem gives null, the text and selection from the row's previous binding stay,
        // but the holder's item is still set to null below.
        if (statusFeatured != null) {
            holder.tvStatus.setText(statusFeatured.getContent());
            holder.ibFavorite.setSelected(statusFeatured.isFavorite());
        }
        holder.setItem(statusFeatured);
    }

    public StatusItemViewHolder<StatusFeatured> createStatusViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_item, parent, false);
        StatusItemViewHolder<StatusFeatured> holder = new StatusItemViewHolder<>(itemView, listener);
        // Index numbers are hidden for every featured row.
        holder.tvIndex.setVisibility(View.GONE);
        return holder;
    }
}
