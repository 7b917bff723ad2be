/*
 * Sends the comment when the keyboard's send action fires, through the activity's sendComment.
 */
package com.drabenix.step.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CommentEditorActionListener implements TextView.OnEditorActionListener {

    final ActivityComment activity;

    CommentEditorActionListener(ActivityComment activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.sendComment();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
