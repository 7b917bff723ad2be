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
        // A reply without user_username counts as failure. The typed text is kept and the list is
        // unchanged.
        if (comment != null && comment.has("user_username")) {
            adapter.comment.commentInput.setText("");
            // Inserted at index 0 to keep the newest-first order.
            adapter.items.add(0, comment);
            adapter.comment.commentList.scrollToPosition(0);
            adapter.comment.commentAdapter.notifyDataSetChanged();
            // After the insert, the count becomes items.size().
            adapter.comment.photo.photoCommentsCount = adapter.getItemCount();
            EventDispatcher.getInstance().post(19, adapter.comment.photo, 0L, adapter.comment);
        }
        // Cleared on success and failure alike.
        adapter.comment.refreshLayout.setRefreshing(false);
    }
}
