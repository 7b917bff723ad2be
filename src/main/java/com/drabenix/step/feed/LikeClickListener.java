/*
 * Forwards taps on the like count to PhotoViewHolder.toggleLike, which updates the view at once
 * and sends the request.
 */
package com.drabenix.step.feed;

import android.view.View;

class LikeClickListener implements View.OnClickListener {
    final PhotoViewHolder holder;
    final PhotoFeedAdapter adapter;

    LikeClickListener(PhotoViewHolder holder, PhotoFeedAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.holder.toggleLike();
    }
}
