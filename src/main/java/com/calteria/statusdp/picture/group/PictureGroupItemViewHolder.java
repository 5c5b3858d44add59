/*
 * Shows one picture group's name and icon and reports taps on the item. The adapter hands in its
 * layout mode, density path, image loader, request options and listener. bind stores the group and
 * starts the image load, onClick reads the stored group back, and the adapter calls clearImage
 * when the view is recycled.
 */
package com.calteria.statusdp.picture.group;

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

public class PictureGroupItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.flItem)
    public FrameLayout flItem;

    @BindView(R.id.ivIcon)
    public ImageView ivIcon;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    private String basePath;
    private int layoutMode = 1;
    private RequestOptions requestOptions;
    private ImageLoader imageLoader;
    private PictureGroup group;
    private PictureGroupAdapter.GroupClickListener listener;

    public PictureGroupItemViewHolder(View view, int layoutMode, String basePath
                    , ImageLoader imageLoader, RequestOptions requestOptions, PictureGroupAdapter.GroupClickListener listener) {
        super(view);
        this.basePath = basePath;
        this.layoutMode = layoutMode;
        this.imageLoader = imageLoader;
        this.requestOptions = requestOptions;
        this.listener = listener;
        // Binding must come before setOnClickListener, because flItem is null until ButterKnife
        // fills it.
        ButterKnife.bind(this, view);
        flItem.setOnClickListener(this);
    }

    /**
     * For a normal item with basePath /B/, an image path .../source/a.png loads from .../B/a.png;
     * replace swaps every occurrence of /source/. Featured items keep .../source/a.png.
     */
    public void bind(PictureGroup group) {
        this.group = group;
        tvTitle.setText(group.getName());
        // featured items use the source image, others the density specific one
        imageLoader.loadDrawable(layoutMode == 2 ? group.getImage()
                            : group.getImage().replace("/source/", basePath))
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivIcon);
    }

    @Override
    public void onClick(View v) {
        // isValid is false once the Realm row behind the group is deleted, for example after the
        // local store replaces all groups. A tap on such a stale item is then ignored.
        if (group != null && group.isValid()) {
            listener.onGroupClick(group.getId(), group.getName()
                            , group.getFilterTagIds(), group.getTagIds());
        }
    }

    public void clearImage() {
        imageLoader.clear(ivIcon);
    }
}
