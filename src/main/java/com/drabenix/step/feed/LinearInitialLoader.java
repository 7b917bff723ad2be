/*
 * Starts the first full reload of the list once its refresh layout is wider than 1 pixel, retrying
 * every 250 ms before that. It does nothing if a refresh is already in progress.
 */
package com.drabenix.step.feed;

class LinearInitialLoader implements Runnable {

    final FeedLinearView owner;

    LinearInitialLoader(FeedLinearView view) {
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
