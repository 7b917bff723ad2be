/*
 * Reply handler for the grabs fetch started by GrabGridView.fetchGrabsIfNone; its only action is a
 * full reload of the grid's adapter.
 */
package com.drabenix.step.feed;

import com.drabenix.step.api.ApiResponseHandler;

class GrabFetchCallback extends ApiResponseHandler {
    final GrabGridView grid;

    GrabFetchCallback(GrabGridView grid) {
        this.grid = grid;
    }

    @Override
    protected void onResult(int status, Throwable error, Object entity) {
        // Reloads from scratch whatever status or error the fetch returned.
        grid.adapter.loadData(true);
    }
}
