package com.drabenix.step.activity;

import android.support.v4.widget.cm;

class CommentRefreshListener implements cm {

    final ActivityComment comment;

    CommentRefreshListener(ActivityComment activity) {
        comment = activity;
    }

    @Override
    public void a() {
        // Reloads the whole comment list from the server, replacing what is shown.
        comment.adapter.loadComments();
    }
}
