package com.drabenix.step.feed;

import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.EventDispatcher;
import com.drabenix.step.photo.LikeListener;
import com.drabenix.step.photo.Photo;

class LikeResultHandler implements LikeListener {
    final PhotoViewHolder holder;
    // The photo tapped; the holder may be rebound to another one before the result comes.
    final Photo item;

    LikeResultHandler(PhotoViewHolder holder) {
        this.holder = holder;
        this.item = holder.item;
    }

    @Override
    public void onResult(Throwable error, int pendingCount, long photoId) {
        // The id is released first, so the photo can be tapped again whatever the result.
        this.holder.adapter.pendingLikes.remove(photoId);
        if(error == null) {
            // On success, the server's count replaces the local one.
            this.item.photoLikesCount = pendingCount;
            EventDispatcher.getInstance().post(18, this.item, 1L, this.holder.adapter);
        } else {
            // On failure, the count goes back down and the like mark is dropped. The text changes
            // only if the holder still shows photoId.
            --this.item.photoLikesCount;
            UserSession.getInstance().unmarkLiked(photoId);
            if(this.holder.item.id == photoId) {
                this.holder.likeText.setSelected(false);
                this.holder.likeText.setText(this.holder.formatLikeCount(this.item.photoLikesCount));
            }
        }
    }
}
