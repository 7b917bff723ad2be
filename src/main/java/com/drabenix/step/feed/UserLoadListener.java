/*
 * Stops the grid's refresh spinner once ArtistGridAdapter reports a page, whatever the status.
 */
package com.drabenix.step.feed;

class UserLoadListener implements PageLoadListener {
    final UserGridView grid;

    UserLoadListener(UserGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onPage(ArtistGridAdapter adapter, boolean status) {
        grid.refreshLayout.setRefreshing(false);
    }

}
