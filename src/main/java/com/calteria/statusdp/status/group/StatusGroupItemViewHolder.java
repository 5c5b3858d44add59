/*
 * Shows one group's title and round icon in a list row and reports taps on the row through the
 * click listener. The holder keeps the last bound group so onClick can pass its id, name and tag
 * strings. The adapter calls bind for each position and clearImage when the row is recycled.
 */
package com.calteria.statusdp.status.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.calteria.statusdp.R;
import com.calteria.statusdp.common.glide.ImageLoader;

public class StatusGroupItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private StatusGroup group;

    private int layoutType = 1;

    private RequestOptions requestOptions;

    private StatusGroupAdapter.OnGroupClickListener clickListener;

    private ImageLoader imageLoader;

    private String imagePathPrefix;

    @BindView(R.id.flItem)
    public FrameLayout flItem;

    @BindView(R.id.ivIcon)
    public ImageView ivIcon;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    public StatusGroupItemViewHolder(View itemView,
                                     int layoutType,
                                     String imagePathPrefix,
                                     ImageLoader imageLoader,
                                     RequestOptions requestOptions,
                                     StatusGroupAdapter.OnGroupClickListener clickListener) {
        super(itemView);
        this.layoutType = layoutType;
        this.imagePathPrefix = imagePathPrefix;
        this.imageLoader = imageLoader;
        this.requestOptions = requestOptions;
        this.clickListener = clickListener;

        ButterKnife.bind(this, itemView);
        flItem.setOnClickListener(this);
    }

    public void bind(StatusGroup group) {
        this.group = group;
        tvTitle.setText(group.getName());

        // load image; non-featured items use the density-specific variant
        String path;
        if (layoutType == 2) {
            path = group.getImage();
        } else {
            // Plain rows swap the /source/ segment for the density prefix, so a path ending in
            // /source/a.png becomes /hdpi/a.png with prefix /hdpi/. A path without /source/ loads
            // unchanged, and featured rows always keep the original path.
            path = group.getImage().replace("/source/", imagePathPrefix);
        }

        // Cross-fades from the placeholder into the loaded image using the adapter's shared
        // options.
        imageLoader.loadDrawable(path)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivIcon);
    }

    @Override
    public void onClick(View v) {
        // The stored group is a live Realm object. isValid turns false once it is deleted, for
        // example when saveGroups replaces all groups, so a tap on a stale row does nothing.
        if (group != null && group.isValid()) {
            clickListener.onGroupClick(group.getId(), group.getName(), group.getFilterTagIds(), group.getTagIds());
        }
    }

    public void clearImage() {
        imageLoader.clear(ivIcon);
    }
}
