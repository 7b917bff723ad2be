/*
 * Dialog button handler that only dismisses the dialog, so nothing is unfollowed;
 * UnfollowConfirmListener is the one that calls unfollow.
 */
package com.drabenix.step.feed;

import android.content.DialogInterface;

class CancelUnfollowListener implements DialogInterface.OnClickListener {
    final FollowUserViewHolder holder;

    CancelUnfollowListener(FollowUserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
