/*
 * View holder for one status row, generic over three Realm row types: Status, StatusFeatured and
 * StatusFavorite. It binds its views, listens for clicks on the whole row and on the favorite
 * button, and forwards each click to StatusActionListener with the item's id. setItem must run at
 * every bind. Clicks are ignored while the item is null or no longer valid, and for any other item
 * type.
 */
package com.calteria.statusdp.status;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteria.statusdp.R;
import com.calteria.statusdp.status.favorite.StatusFavorite;
import com.calteria.statusdp.status.featured.StatusFeatured;

import io.realm.RealmObject;

public class StatusItemViewHolder<T extends RealmObject> extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.rlItem)
    public RelativeLayout rlItem;
    @BindView(R.id.tvIndex)
    public TextView tvIndex;
    @BindView(R.id.tvStatus)
    public TextView tvStatus;
    @BindView(R.id.ibFavorite)
    public ImageButton ibFavorite;
    private StatusActionListener<T> listener;
    /**
     * The row currently shown; replaced on each bind because holders are reused for other
     * positions.
     */
    private T item;

    public StatusItemViewHolder(View view, StatusActionListener<T> listener) {
        super(view);
        ButterKnife.bind(this, view);
        this.listener = listener;
        this.rlItem.setOnClickListener(this);
        this.ibFavorite.setOnClickListener(this);
    }

    /**
     * Called at each bind; without it a click would act on the item previously bound to this
     * holder.
     */
    public void setItem(T item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // isValid() is false once the Realm object has been deleted or its Realm closed, and
        // reading it then would throw, so such clicks are dropped.
        if(this.item != null && this.item.isValid()) {
            if(this.item instanceof Status) {
                Status item = (Status)this.item;
                switch(view.getId()) {
                    // The favorite button toggles: a favorited item is removed by id alone,
                    // otherwise it is favorited with its adapter position so the listener can
                    // refresh that row.
                    case R.id.ibFavorite:
                        if(item.isFavorite()) {
                            listener.onItemRemove(item.getId());
                        } else {
                            listener.onItemFavorite(this.getAdapterPosition(), item.getId());
                        }
                        break;
                    // A row tap passes the id and text on to the listener's action.
                    case R.id.rlItem:
                        listener.onItemAction(item.getId(), item.getContent());
                }
            } else if(this.item instanceof StatusFeatured) {
                StatusFeatured item = (StatusFeatured)this.item;
                switch(view.getId()) {
                    case R.id.ibFavorite:
                        if(item.isFavorite()) {
                            listener.onItemRemove(item.getId());
                        } else {
                            listener.onItemFavorite(this.getAdapterPosition(), item.getId());
                        }
                        break;
                    case R.id.rlItem:
                        listener.onItemAction(item.getId(), item.getContent());
                }
            } else if(this.item instanceof StatusFavorite) {
                StatusFavorite item = (StatusFavorite)this.item;
                switch(view.getId()) {
                    case R.id.ibFavorite:
                        if(item.isFavorite()) {
                            listener.onItemRemove(item.getId());
                        } else {
                            listener.onItemFavorite(this.getAdapterPosition(), item.getId());
                        }
                        break;
                    case R.id.rlItem:
                        listener.onItemAction(item.getId(), item.getContent());
                }
            }
        }

    }
}
