/*
 * Adapts a live Realm list of groups to a RecyclerView, with one instance serving either the
 * featured row or the plain list depending on the viewType passed in. It builds the shared image
 * options and density path once and hands them to every view holder it creates. It clears each
 * holder's image when the row is recycled.
 */
package com.calteria.statusdp.status.group;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calteria.statusdp.R;
import com.calteria.statusdp.common.glide.ImageLoader;
import com.calteria.statusdp.common.utils.ScreenSizeHelper;

import io.realm.OrderedRealmCollection;
import com.calteria.statusdp.common.adapters.RealmRecyclerViewAdapter;

public class StatusGroupAdapter extends RealmRecyclerViewAdapter<StatusGroup, StatusGroupItemViewHolder> {

    private OnGroupClickListener clickListener;

    /**
     * 1 is the plain list and 2 is featured. Any value other than 2 gets the plain layout.
     */
    private int viewType = 1;

    private final RequestOptions requestOptions;

    private final String densityPath;

    private final ImageLoader imageLoader;

    public interface OnGroupClickListener {
        void onGroupClick(int id, String title, String filterTagIds, String tagIds);
    }

    public StatusGroupAdapter(int viewType,
                              Context context,
                              ImageLoader imageLoader,
                              OnGroupClickListener clickListener,
                              @Nullable OrderedRealmCollection<StatusGroup> data) {
        super(data, true);
        this.viewType = viewType;
        this.clickListener = clickListener;
        // Replaces the /source/ segment in plain-list image paths. A bucket string such as hdpi
        // gives the prefix /hdpi/.
        this.densityPath = '/' + new ScreenSizeHelper(context).getDensityBucket() + '/';
        this.imageLoader = imageLoader;
        // One options object is shared by all holders. It caches the downloaded source data on
        // disk, shows the group placeholder while loading and on failure, and fits then
        // circle-crops every image.
        this.requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.placeholder_group)
                .error(R.drawable.placeholder_group)
                .transform(new MultiTransformation(new FitCenter(), new CircleCrop()));
    }

    @Override public StatusGroupItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return createItem(parent, viewType); }

    @Override public void onBindViewHolder(StatusGroupItemViewHolder itemView, int position) { bindItem(itemView, position); }

    @Override public void onViewRecycled(StatusGroupItemViewHolder holder) { recycleItem(holder); }

    /**
     * Runs the base recycling first, then clears the holder's image load so a slow request cannot
     * fill a reused row with the previous group's picture.
     */
    public void recycleItem(StatusGroupItemViewHolder holder) {
        super.onViewRecycled(holder);
        holder.clearImage();
    }

    public void bindItem(StatusGroupItemViewHolder holder, int position) {
        StatusGroup data = getItem(position);
        // A null item is skipped, leaving whatever the holder showed before.
        if (data != null) holder.bind(data);
    }

    public StatusGroupItemViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                this.viewType == 2 ? R.layout.group_featured_item : R.layout.group_item, parent, false);
        return new StatusGroupItemViewHolder(view, this.viewType, densityPath, imageLoader, requestOptions, clickListener);
    }
}
