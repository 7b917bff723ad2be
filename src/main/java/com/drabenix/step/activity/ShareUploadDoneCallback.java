/*
 * Final step of sharing, run after the photo record request answers. In either case it re-enables
 * the share button and resets progress. On success it relabels the button to view the post, stores
 * the photo on the activity and posts event 20.
 */
package com.drabenix.step.activity;

import com.drabenix.step.R;
import com.drabenix.step.event.EventDispatcher;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.photo.PhotoUploadListener;

class ShareUploadDoneCallback implements PhotoUploadListener {

    final ShareUploadListener listener;

    ShareUploadDoneCallback(ShareUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Throwable error, Photo photo) {
        // posted is set only when a photo comes back, so after a failure the next submit uploads
        // again.
        listener.share.posted = photo != null;
        listener.share.shareButton.setEnabled(true);
        // Progress returns to 0 even on success, ending the 0.99 hold set by ShareUploadListener.
        listener.share.setProgress(0.0f);
        if (photo != null) {
            listener.share.shareButton.setText(R.string.View_My_Post);
            listener.share.photo = photo;
            EventDispatcher dispatcher = EventDispatcher.getInstance();
            dispatcher.post(20, photo, 1L, listener.share);
        }
    }
}
