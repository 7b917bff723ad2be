package com.drabenix.step.feed;

/**
 * A swipe starts a full reload, with the controller as the load listener.
 */
class RefreshListener implements android.support.v4.widget.cm {

    final UserListController controller;

    RefreshListener(UserListController controller) {
        this.controller = controller;
    }

    @Override
    public void a() {
        controller.adapter.loadPage(true, controller);
    }
}
