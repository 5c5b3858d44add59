/*
 * Adapts an ordered Realm collection of picture groups to a RecyclerView, using one of two
 * layouts. The constructor builds the Glide request options and the density path once, and every
 * view holder created here shares them along with the click listener. Binding looks up the group
 * at a position and hands it to the holder. Recycling lets the base adapter finish and then clears
 * the holder's image load. The activity uses one instance with mode 2 for the featured strip and
 * another with mode 1 for the normal list.
 */
package com.calteria.statusdp.picture.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

public class PictureGroupAdapter extends RealmRecyclerViewAdapter {

    private final RequestOptions requestOptions;
    private final ImageLoader imageLoader;
    /**
     * 2 selects the featured item layout; any other value, including the default 1, selects the
     * normal layout.
     */
    private int layoutMode = 1;
    private GroupClickListener listener;
    private final String basePath;

    public PictureGroupAdapter(int layoutMode, Context context, ImageLoader imageLoader
                    , GroupClickListener listener, OrderedRealmCollection<PictureGroup> data) {
        super(data, true);
        this.layoutMode = layoutMode;
        this.listener = listener;
        // For a density bucket B this is /B/. The holder swaps it in for /source/ in image paths
        // of non-featured items.
        basePath = "/" + new ScreenSizeHelper(context).getDensityBucket() + "/";
        this.imageLoader = imageLoader;

        // One options object is shared by all holders. It caches the original downloaded data on
        // disk, uses the same drawable as placeholder and error image, and fits the picture before
        // cropping it to a circle, in that order.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.placeholder_group)
                .error(R.drawable.placeholder_group)
                .transform(new MultiTransformation(new FitCenter(), new CircleCrop()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleHolder((PictureGroupItemViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PictureGroupItemViewHolder) holder, position);
    }

    /**
     * The base adapter recycles first, then the holder's Glide load is cleared, so a reused view
     * does not keep showing the previous group's icon.
     */
    public void recycleHolder(@NonNull PictureGroupItemViewHolder holder) {
        super.onViewRecycled(holder);
        holder.clearImage();
    }

    public void bindHolder(@NonNull PictureGroupItemViewHolder holder, int position) {
        final PictureGroup group = (PictureGroup) getItem(position);
        // When getItem returns null, the holder keeps whatever it showed before.
        if (group != null) {
            holder.bind(group);
        }
    }

    public PictureGroupItemViewHolder inflateHolder(ViewGroup parent, int viewType) {
        final int layoutId = layoutMode == 2 ? R.layout.group_featured_item : R.layout.group_item;
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new PictureGroupItemViewHolder(view, layoutMode, basePath, imageLoader, requestOptions, listener);
    }

    /**
     * The activity implements this listener. It receives the group's field values rather than the
     * Realm object itself.
     */
    public interface GroupClickListener {
        void onGroupClick(int id, String title, String filterTagIds, String tagIds);
    }
}
