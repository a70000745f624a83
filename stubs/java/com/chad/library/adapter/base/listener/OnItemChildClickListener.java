/*
 * Stand-in for the BaseRecyclerViewAdapterHelper library's child click listener (not served):
 * watches the touches on a RecyclerView and, on a tap over a child view that the item registered
 * with addOnClickListener (the innermost one where they nest), reports that view and the item's
 * position in the adapter's data.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemChildClickListener extends RecyclerView.SimpleOnItemTouchListener {

    private GestureDetector mGestureDetector;

    public abstract void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView, MotionEvent event) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onTap(recyclerView, (int) e.getX(), (int) e.getY());
                    return true;
                }
            });
        }
        mGestureDetector.onTouchEvent(event);
        return false;
    }

    private void onTap(RecyclerView recyclerView, int x, int y) {
        View item = recyclerView.findChildViewUnder(x, y);
        if (item == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(item);
        View tapped = null;
        int tappedDepth = -1;
        for (int id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            Rect bounds = new Rect();
            child.getDrawingRect(bounds);
            recyclerView.offsetDescendantRectToMyCoords(child, bounds);
            int depth = 0;
            for (View parent = child; parent != item; parent = (View) parent.getParent()) {
                depth++;
            }
            if (child.isShown() && bounds.contains(x, y) && depth > tappedDepth) {
                tapped = child;
                tappedDepth = depth;
            }
        }
        if (tapped != null) {
            BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
            SimpleOnItemChildClick(adapter, tapped, holder.getAdapterPosition() - adapter.getHeaderLayoutCount());
        }
    }
}
