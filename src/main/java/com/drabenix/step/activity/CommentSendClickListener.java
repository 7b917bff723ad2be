/*
 * Sends the typed comment when the send button is clicked, through the activity's sendComment.
 */
package com.drabenix.step.activity;

import android.view.View;

class CommentSendClickListener implements View.OnClickListener {

    final ActivityComment activity;

    CommentSendClickListener(ActivityComment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendComment();
    }
}
