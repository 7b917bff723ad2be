package com.drabenix.step.api;

import com.drabenix.step.db.LotoRequest;
import com.drabenix.step.photo.GrabListener;

/**
 * Completion callback for a queued grab: it clears the queue's sending flag, then deletes the
 * request from storage on success or parks it in retryRequests on failure, and schedules the next
 * run after 500 ms either way.
 */
class GrabCallback implements GrabListener {
    final RequestQueue queue;
    final LotoRequest request;

    GrabCallback(RequestQueue queue, LotoRequest request)
    {
        this.queue = queue;
        this.request = request;
    }

    @Override
    public void onResult(Throwable error, int grabCount, long photoId)
    {
        queue.sending = false;
        if (error == null) {
            queue.database.delete(request);
            queue.handler.postDelayed(queue, 500);
        } else {
            queue.retryRequests.add(request);
            queue.handler.postDelayed(queue, 500);
        }
    }
}
