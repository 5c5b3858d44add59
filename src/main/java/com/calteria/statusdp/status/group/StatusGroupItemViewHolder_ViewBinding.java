/*
 * Looks up the row's three bound views by id and assigns them to the holder, failing on a missing
 * or mistyped view. unbind clears them once and throws on a second call.
 */
package com.calteria.statusdp.status.group;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteria.statusdp.R;

public class StatusGroupItemViewHolder_ViewBinding implements Unbinder {
    private StatusGroupItemViewHolder target;

    @UiThread
    public StatusGroupItemViewHolder_ViewBinding(StatusGroupItemViewHolder target, View view) {
        this.target = target;

        target.flItem = Utils.findRequiredViewAsType(view, R.id.flItem, "field 'flItem'", FrameLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    /**
     * The target is cleared before the fields, which is what makes a repeated call detectable.
     */
    @Override
    public void unbind() {
        StatusGroupItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.flItem = null;
        target.ivIcon = null;
        target.tvTitle = null;
    }
}
