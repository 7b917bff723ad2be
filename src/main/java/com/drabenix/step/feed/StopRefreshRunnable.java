/*
 * Stops the refresh spinner of the grid held by a GrabGridRefreshListener, when posted to run.
 */
package com.drabenix.step.feed;

class StopRefreshRunnable implements Runnable {
    final GrabGridRefreshListener refreshListener;

    StopRefreshRunnable(GrabGridRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void run() {
        refreshListener.grid.refreshLayout.setRefreshing(false);
    }
}
