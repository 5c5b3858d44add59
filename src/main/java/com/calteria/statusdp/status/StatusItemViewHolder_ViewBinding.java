/*
 * Butter Knife binding that fills StatusItemViewHolder's four view fields from its row view and
 * clears them on unbind.
 */
package com.calteria.statusdp.status;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;

public class StatusItemViewHolder_ViewBinding implements Unbinder {

    private StatusItemViewHolder target;

    /**
     * Each lookup throws if the row layout lacks the id or the view has another type, so every row
     * layout needs all four views.
     */
    public StatusItemViewHolder_ViewBinding(StatusItemViewHolder target, View source) {
        this.target = target;
        target.rlItem = Utils.findRequiredViewAsType(source, R.id.rlItem, "field \'rlItem\'", RelativeLayout.class);
        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tvIndex, "field \'tvIndex\'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field \'tvStatus\'", TextView.class);
        target.ibFavorite = Utils.findRequiredViewAsType(source, R.id.ibFavorite, "field \'ibFavorite\'", ImageButton.class);
    }

    /**
     * Works only once: the target is cleared first, and a second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        StatusItemViewHolder target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rlItem = null;
            target.tvIndex = null;
            target.tvStatus = null;
            target.ibFavorite = null;
        }
    }
}
