/*
 * Starts a UserListController's first refresh once its SwipeRefreshLayout has a width, polling
 * every 250 ms until then.
 */
package com.drabenix.step.feed;

class LayoutWaitRunnable implements Runnable {
    final UserListController controller;

    LayoutWaitRunnable(UserListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Retry until the refresh layout has been measured.
        if (controller.swipeRefresh.getWidth() > 1) {
            // Skips the load if a refresh is already running, so one gesture and this start do not
            // both fire.
            if (!controller.swipeRefresh.isRefreshing()) {
                controller.swipeRefresh.setRefreshing(true);
                controller.adapter.loadPage(true, controller);
            }
        } else controller.swipeRefresh.postDelayed(this, 250);
    }
}
