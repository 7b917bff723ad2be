/*
 * Scroll listener that pages GrabGridView: when scrolling stops with the last item visible, the
 * adapter loads the next page. onScrolled only passes through to the base class.
 */
package com.drabenix.step.feed;

import android.support.v7.widget.RecyclerView;

class GrabGridScrollListener extends RecyclerView.OnScrollListener {
    final GrabGridView grid;

    GrabGridScrollListener(GrabGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);

        int last = grid.layoutManager.findLastVisibleItemPosition();
        // Only the idle state is handled, so a next-page check runs once per scroll stop, not on
        // every scroll frame.
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // The position is zero-based, so with 20 items the check fires when position 19 is
                // visible. An empty list gives -1 + 1 == 0 and also loads.
                if ((last + 1) == grid.adapter.getItemCount()) {
                    // Passes false, unlike the refresh paths, which pass true.
                    grid.adapter.loadData(false);
                }
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}
