/*
 * Converts a dp gap to pixels once, then gives every RecyclerView cell the same inset on all four
 * sides. Adjacent cells end up a full gap apart, and outer cells sit half a gap from the edge.
 */
package com.ixlerel.dev918888.app1031239;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The gap between grid cells, given in dp: each cell is inset by half of it on every side.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // For example, 8 dp at density 2.0 is 16 px, giving 8 px per side. 3 dp at density 1.5
        // rounds 4.5 to 5 px, and integer halving then gives 2 px per side.
        halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
