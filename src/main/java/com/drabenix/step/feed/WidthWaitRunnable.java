/*
 * Delays the grid's first refresh until its SwipeRefreshLayout has been laid out.
 */
package com.drabenix.step.feed;

class WidthWaitRunnable implements Runnable {
    final GrabGridView grid;

    WidthWaitRunnable(GrabGridView grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        // A width above 1 means layout is done; until then this reposts itself every 250 ms. Once
        // ready, the spinner is stopped after one second whether or not the load has finished.
        if (grid.refreshLayout.getWidth() > 1) {
            grid.refreshLayout.postDelayed(new DelayedStopRefreshRunnable(this), 1000);
            grid.adapter.loadData(true);

        } else {
            grid.refreshLayout.postDelayed(this, 250);
        }
    }
}
