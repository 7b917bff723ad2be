/*
 * Swipe-to-refresh handler for GrabGridView. It schedules StopRefreshRunnable and then asks the
 * adapter for a full reload with loadData(true).
 */
package com.drabenix.step.feed;

import android.support.v4.widget.SwipeRefreshLayout;

class GrabGridRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final GrabGridView grid;

    GrabGridRefreshListener(GrabGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared after one second whether or not the reload has finished.
        grid.refreshLayout.postDelayed(new StopRefreshRunnable(this), 1000);
        grid.adapter.loadData(true);
    }
}
