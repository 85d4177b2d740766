/*
 * getItemOffsets computes each item's offsets from its adapter position and the item count of the
 * current layout pass. It puts them left and right for a horizontal list, and top and bottom
 * otherwise.
 */
package com.alnerex.dooradmin.views;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a list laid out by a LinearLayoutManager: edgeSpacing before the first and after
 * the last item, spacing between two items, along the list's orientation.
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int edgeSpacing;
    private final int spacing;

    public LinearSpacingItemDecoration(int edgeSpacing, int spacing) {
        this.edgeSpacing = edgeSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        // E.g. 3 items, edgeSpacing 16, spacing 8: item 0 gets 16 before, item 1 gets 8 before,
        // and item 2 gets 8 before and 16 after; a lone item gets 16 on both sides.
        int before = position == 0 ? edgeSpacing : spacing;
        int after = position == count - 1 ? edgeSpacing : 0;
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (horizontal) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
