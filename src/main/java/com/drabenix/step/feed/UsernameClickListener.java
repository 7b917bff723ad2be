/*
 * Opens the poster's profile when the username is tapped, using the holder's current photo, unless
 * the adapter's profileClickable is false; it works like AvatarClickListener.
 */
package com.drabenix.step.feed;

import android.view.View;

import com.drabenix.step.activity.Navigator;

class UsernameClickListener implements View.OnClickListener {
    final PhotoViewHolder holder;
    final PhotoFeedAdapter adapter;

    UsernameClickListener(PhotoViewHolder holder, PhotoFeedAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if(this.holder.adapter.profileClickable) {
            Navigator.openUserProfile(view.getContext(), this.holder.item.userId, this.holder.item.userUsername);
        }
    }
}
