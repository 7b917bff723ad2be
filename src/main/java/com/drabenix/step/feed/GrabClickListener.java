/*
 * Forwards taps on the grab count to PhotoViewHolder.grab, which records the grab and plays the
 * swap animation.
 */
package com.drabenix.step.feed;

import android.view.View;

class GrabClickListener implements View.OnClickListener {
    final PhotoViewHolder holder;
    final PhotoFeedAdapter adapter;

    GrabClickListener(PhotoViewHolder holder, PhotoFeedAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.holder.grab();
    }
}
