/*
 * Draws a divider drawable between the items of a RecyclerView laid out in one direction, and
 * reserves room for it. RecyclerView calls getItemOffsets for each child to size the gap, then
 * onDraw, which dispatches to drawVertical or drawHorizontal according to the orientation. The
 * drawable is loaded once from the resource id, and both callbacks branch on the orientation that
 * setOrientation accepted.
 */
package com.calteria.statusdp.common.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider Item Decoration for RecyclerView
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
    private Drawable divider;
    private int orientation;

    /**
     * setOrientation runs inside the constructor, so an invalid orientation throws
     * IllegalArgumentException before the object exists.
     */
    public DividerItemDecoration(final Context context, final int resId, final int orientation) {
        divider = ContextCompat.getDrawable(context, resId);
        setOrientation(orientation);
    }

    public void setOrientation(final int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Vertical lists get a bottom gap the height of the drawable; horizontal ones get a right
        // gap its width.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // The divider spans the padded width minus the vertical scrollbar: width 400, right
        // padding 16 and scrollbar 4 give right 380.
        final int right = parent.getWidth() - (parent.getPaddingRight() + parent.getVerticalScrollbarWidth());
        // no divider after the last child
        final int childCount = parent.getChildCount() - 1;
        // With three children, two dividers are drawn; with none, childCount is -1 and the loop is
        // skipped.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin, so it sits outside the margin
            // rather than over it.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        // no divider after the last child
        final int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
