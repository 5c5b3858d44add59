/*
 * Adds a fixed gap after each RecyclerView item except the last: below items in a vertical list,
 * and to their right otherwise.
 */
package com.calteria.statusdp.common.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int spacing;

    public SpacingItemDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // no spacing after the last item
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            return;
        }

        // Any orientation other than VERTICAL is treated as horizontal. With spacing 8 and five
        // vertical items, positions 0 to 3 get an 8-pixel bottom gap.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = spacing;
        } else {
            outRect.right = spacing;
        }
    }
}
