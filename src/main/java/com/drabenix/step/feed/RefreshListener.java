/*
 * On a swipe-to-refresh gesture, asks the adapter for a refreshing load, passing the controller,
 * whose onLoaded stops the spinner.
 */
package com.drabenix.step.feed;

class RefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

    final UserListController controller;

    RefreshListener(UserListController controller) {
        this.controller = controller;
    }

    @Override
    public void onRefresh() {
        controller.adapter.loadPage(true, controller);
    }
}
