package com.drabenix.step.feed;

import android.content.DialogInterface;

/**
 * OK button of the unfollow dialog. It unfollows the user the holder has bound when the button is
 * tapped.
 */
class UnfollowConfirmListener implements DialogInterface.OnClickListener {
    final UserViewHolder2 holder;

    UnfollowConfirmListener(UserViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        holder.adapter.unfollow(holder.followButton, holder.user.id);
    }
}
