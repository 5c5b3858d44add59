/*
 * Connects the holder's three @BindView fields to views under the item view and throws if one is
 * missing or has the wrong type. unbind nulls them again and throws IllegalStateException if
 * called a second time.
 */
package com.calteria.statusdp.picture.group;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;

public class PictureGroupItemViewHolder_ViewBinding implements Unbinder {
    private PictureGroupItemViewHolder target;

    public PictureGroupItemViewHolder_ViewBinding(PictureGroupItemViewHolder target, View source) {
        this.target = target;

        // The fields are public in the holder and assigned directly here. ButterKnife.bind(this,
        // view) in the holder's constructor creates this binding.
        target.flItem = Utils.findRequiredViewAsType(source, R.id.flItem, "field 'flItem'", FrameLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        PictureGroupItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flItem = null;
        target.ivIcon = null;
        target.tvTitle = null;
    }
}
