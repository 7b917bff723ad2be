/*
 * Reloads the comment list on a swipe-to-refresh; CommentListCallback later stops the spinner.
 */
package com.drabenix.step.activity;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class CommentRefreshListener implements OnRefreshListener {

    final ActivityComment activity;

    CommentRefreshListener(ActivityComment activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.commentAdapter.loadComments();
    }
}
