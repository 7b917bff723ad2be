package com.drabenix.step.activity;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class CommentRefreshListener implements OnRefreshListener {

    final ActivityComment comment;

    CommentRefreshListener(ActivityComment activity) {
        comment = activity;
    }

    @Override
    public void onRefresh() {
        // Reloads the whole comment list from the server, replacing what is shown.
        comment.commentAdapter.loadComments();
    }
}
