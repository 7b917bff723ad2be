/*
 * Asks the list adapter for the next page when scrolling settles with the final item fully on
 * screen. Unlike the grid version, it reads the position only at idle, guards on the adapter's own
 * loading flag, and does not show the spinner.
 */
package com.drabenix.step.feed;

import android.support.v7.widget.RecyclerView;

class LinearScrollListener extends RecyclerView.OnScrollListener {

    final FeedLinearView owner;

    LinearScrollListener(FeedLinearView view) {
        owner = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Only a completely visible final item counts, so a partly shown last card does not
            // trigger paging.
            int lastVisiblePosition = owner.layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisiblePosition + 1 == owner.adapter.getItemCount()) {
                // The adapter's own flag prevents overlapping page requests.
                if (!owner.adapter.isLoading()) {
                    owner.adapter.loadItems(false, owner);
                }
            }
        }
    }
}
