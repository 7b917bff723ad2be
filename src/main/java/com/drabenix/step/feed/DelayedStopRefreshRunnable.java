/*
 * Stops the refresh spinner of the grid held by a WidthWaitRunnable, which posts this one second
 * after starting a load.
 */
package com.drabenix.step.feed;

class DelayedStopRefreshRunnable implements Runnable {
    final WidthWaitRunnable waitRunnable;

    DelayedStopRefreshRunnable(WidthWaitRunnable runnable) {
        this.waitRunnable = runnable;
    }

    @Override
    public void run() {
        waitRunnable.grid.refreshLayout.setRefreshing(false);
    }
}
