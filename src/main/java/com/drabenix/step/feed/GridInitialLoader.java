/*
 * Starts the first full reload once the grid's refresh layout is wider than 1 pixel, re-posting
 * itself every 250 ms until then. It skips the reload when a refresh is already showing.
 */
package com.drabenix.step.feed;

class GridInitialLoader implements Runnable {

    final FeedGridView owner;

    GridInitialLoader(FeedGridView view) {
        owner = view;
    }

    @Override
    public void run() {
        if (owner.refreshLayout.getWidth() > 1) {
            if (!owner.refreshLayout.isRefreshing()) {
                owner.refreshLayout.setRefreshing(true);
                owner.adapter.loadItems(true, owner);
            }
        } else {
            owner.refreshLayout.postDelayed(this, 250);
        }
    }
}
