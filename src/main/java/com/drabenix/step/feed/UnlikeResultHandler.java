package com.drabenix.step.feed;

import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.EventDispatcher;
import com.drabenix.step.photo.LikeListener;

class UnlikeResultHandler implements LikeListener {
    final PhotoViewHolder holder;

    UnlikeResultHandler(PhotoViewHolder holder) {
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
            // On failure, the count goes back down and the seen mark is dropped. The text changes
            // only if the holder still shows photoId.
            PhotoViewHolder holder = this.holder;
            --holder.item.photoLikesCount;
            UserSession.getInstance().unmarkSeen(photoId);
            if(this.holder.item.id == photoId) {
                this.holder.likeText.setSelected(false);
                this.holder.likeText.setText(this.holder.formatLikeCount(this.holder.item.photoLikesCount));
            }
        }
    }
}
