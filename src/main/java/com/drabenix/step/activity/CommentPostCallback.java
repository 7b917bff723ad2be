/*
 * Handles the result of posting a comment. On success it clears the input, puts the returned
 * comment at the top, updates the photo's comment count and posts event 19 with the photo.
 */
package com.drabenix.step.activity;

import com.drabenix.step.event.EventDispatcher;
import com.drabenix.step.photo.CommentListener;

import org.json.JSONObject;

class CommentPostCallback implements CommentListener {

    final CommentAdapter adapter;

    CommentPostCallback(CommentAdapter commentAdapter) {
        adapter = commentAdapter;
    }

    @Override
    public void onResult(Throwable error, JSONObject comment) {
        // A result without user_username counts as a failure and leaves the list and the input
        // untouched.
        if (comment != null && comment.has("user_username")) {
            adapter.activity.commentInput.setText("");
            adapter.items.add(0, comment);
            adapter.activity.commentList.scrollToPosition(0);
            adapter.activity.commentAdapter.notifyDataSetChanged();
            // The count becomes the list length, e.g. 5 loaded plus 1 posted gives 6.
            adapter.activity.photo.photoCommentsCount = adapter.getItemCount();
            EventDispatcher.getInstance().post(19, adapter.activity.photo, 0L, adapter.activity);
        }
        adapter.activity.refreshLayout.setRefreshing(false);
    }
}
