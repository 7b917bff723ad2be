/*
 * Opens the comment screen for the photo the holder shows when tapped; item is read on each click,
 * so rebinding is followed.
 */
package com.drabenix.step.feed;

import android.view.View;

import com.drabenix.step.activity.Navigator;

class CommentClickListener implements View.OnClickListener {
    final PhotoViewHolder holder;
    final PhotoFeedAdapter adapter;

    CommentClickListener(PhotoViewHolder holder, PhotoFeedAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Navigator.openComment(view.getContext(), this.holder.item);
    }
}
