/*
 * Shows a live Realm collection of statuses in a RecyclerView. Each row inflates the status item
 * layout into a holder that carries the action listener. On binding, the row gets its 1-based
 * index, its text and its favorite state from the item at its position.
 */
package com.calteria.statusdp.status;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calteria.statusdp.R;

import io.realm.OrderedRealmCollection;
import com.calteria.statusdp.common.adapters.RealmRecyclerViewAdapter;

public class StatusAdapter extends RealmRecyclerViewAdapter {

    private Context context;
    private StatusActionListener<Status> listener;

    public StatusAdapter(Context context, StatusActionListener<Status> listener, OrderedRealmCollection<Status> statuses) {
        super(statuses, true);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row layout exists, so viewType is passed on but not used to pick a layout.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns holders made by
        // createItemViewHolder.
        bindItem((StatusItemViewHolder) holder, position);
    }

    public void bindItem(StatusItemViewHolder<Status> holder, int position) {
        Status status = (Status) getItem(position);
        if (status != null) {
            // The index is the position plus one, so the first row shows 1, formatted through the
            // text_number string resource.
            holder.tvIndex.setText(context.getString(R.string.text_number, position + 1));
            holder.tvStatus.setText(status.getContent());
            holder.ibFavorite.setSelected(status.isFavorite());
        }
        // This sits outside the null check, so a null item still reaches the holder.
        holder.setItem(status);
    }

    public StatusItemViewHolder<Status> createItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_item, parent, false);
        return new StatusItemViewHolder<>(view, listener);
    }
}
