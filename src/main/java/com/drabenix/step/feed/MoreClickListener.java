/*
 * Forwards taps on the menu button to PhotoViewHolder.showMoreMenu, which offers share and delete
 * for own photos and report for others.
 */
package com.drabenix.step.feed;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final PhotoViewHolder holder;
    final PhotoFeedAdapter adapter;

    MoreClickListener(PhotoViewHolder holder, PhotoFeedAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.holder.showMoreMenu();
    }
}
