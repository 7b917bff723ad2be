/*
 * Asks the grid adapter for the next page when scrolling settles with the last item visible. It
 * shows the spinner first, so a second request is not started while one is running.
 */
package com.drabenix.step.feed;

import android.support.v7.widget.RecyclerView;

class GridScrollListener extends RecyclerView.OnScrollListener {

    final FeedGridView owner;
    /**
     * Updated on every scroll step and read only once the scroll becomes idle.
     */
    private int lastVisiblePosition = 0;

    GridScrollListener(FeedGridView view) {
        owner = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastVisiblePosition = owner.layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Triggers when the last visible item is the final one: with 40 items, a last visible
            // position of 39 gives 39+1 == 40.
            if (lastVisiblePosition + 1 == owner.adapter.getItemCount()) {
                if (!owner.refreshLayout.isRefreshing()) {
                    owner.refreshLayout.setRefreshing(true);
                    owner.adapter.loadItems(false, owner);
                }
            }
        }
    }
}
