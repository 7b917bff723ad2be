/*
 * Triggers paging for UserListController: onScrolled records the last visible position, and when
 * scrolling settles on the last row the next page is requested.
 */
package com.drabenix.step.feed;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener {
    final UserListController controller;
    /**
     * Updated on every scroll, so it stays 0 until the first scroll event.
     */
    private int lastVisibleItem = 0;

    LoadMoreScrollListener(UserListController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Load the next page once scrolling stops on the footer row.
        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                lastVisibleItem + 1 == controller.adapter.getItemCount() &&
                !controller.adapter.isLoading()) {

            // Setting the flag before the request keeps later idle events from starting a second
            // load; UserListController.onLoaded clears it. Example: with getItemCount() 21, a load
            // starts only when position 20 is the last visible one.
            controller.adapter.setLoading(true);
            controller.adapter.loadPage(false, controller);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastVisibleItem = controller.layoutManager.findLastVisibleItemPosition();
    }
}
