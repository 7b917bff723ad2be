package com.drabenix.step.activity;

import android.view.View;

class CommentSendClickListener implements View.OnClickListener {

    final ActivityComment comment;

    CommentSendClickListener(ActivityComment activity) {
        comment = activity;
    }

    @Override
    public void onClick(View v) {
        // The send button and the keyboard send action both route to the same sendComment.
        comment.sendComment();
    }
}
