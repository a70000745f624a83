package com.velvitra.gp.utils.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around the rows of a list: horizontal on both sides, vertical below each row, and above
 * the first one too when includeEdge is true.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontal;
    private final int mVertical;
    private final boolean mIncludeEdge;

    public RecyclerItemDecoration(int horizontal, int vertical, boolean includeEdge) {
        mHorizontal = horizontal;
        mVertical = vertical;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition is -1 for a row being removed, which never counts as first. With
        // vertical 8 and includeEdge true, the first row gets 8 above and 8 below and every other
        // row gets 0 above and 8 below, so rows sit 8 apart.
        int top = mIncludeEdge && parent.getChildAdapterPosition(view) == 0 ? mVertical : 0;
        outRect.set(mHorizontal, top, mHorizontal, mVertical);
    }
}
