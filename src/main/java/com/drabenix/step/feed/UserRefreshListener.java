/*
 * Turns a swipe-down on the grid's SwipeRefreshLayout into a refreshing loadArtists call, whose
 * end UserLoadListener handles.
 */
package com.drabenix.step.feed;

import android.support.v4.widget.SwipeRefreshLayout;

class UserRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final UserGridView grid;

    UserRefreshListener(UserGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onRefresh() {
        grid.adapter.loadArtists(true, grid.loadListener);
    }
}
