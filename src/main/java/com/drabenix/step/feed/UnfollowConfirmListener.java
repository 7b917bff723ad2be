/*
 * Dismisses the dialog, then asks the holder's adapter to unfollow the holder's user id, passing
 * the holder's follow button along.
 */
package com.drabenix.step.feed;

import android.content.DialogInterface;

class UnfollowConfirmListener implements DialogInterface.OnClickListener {
    final FollowUserViewHolder holder;

    UnfollowConfirmListener(FollowUserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        holder.adapter.unfollow(holder.followButton, holder.user.id);
    }
}
