package com.drabenix.step.feed;

import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.EventDispatcher;
import com.drabenix.step.photo.LikeListener;

class LikeResultHandler implements LikeListener {
    final PhotoViewHolder holder;

    LikeResultHandler(PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(Throwable error, int pendingCount, long photoId) {
        // The id is released first, so the photo can be tapped again whatever the result.
        this.holder.adapter.pendingLikes.remove(this.holder.item.id);
        if(error == null) {
            // On success, the server's count replaces the local one.
            this.holder.item.photoLikesCount = pendingCount;
            EventDispatcher.getInstance().post(18, this.holder.item, 1L, this.holder.adapter);
        } else {
            // On failure, the count goes back up and the photo is marked seen again. The text
            // changes only if the holder still shows photoId.
            PhotoViewHolder holder = this.holder;
            ++holder.item.photoLikesCount;
            UserSession.getInstance().markSeen(photoId);
            if(this.holder.item.id == photoId) {
                this.holder.likeText.setSelected(true);
                this.holder.likeText.setText(this.holder.formatLikeCount(this.holder.item.photoLikesCount));
            }
        }
    }
}
