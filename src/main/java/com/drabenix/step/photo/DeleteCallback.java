/*
 * Reports a photo delete's outcome to a DeleteListener, always echoing the photo id captured at
 * request time rather than anything from the response.
 */
package com.drabenix.step.photo;

import com.drabenix.step.api.ApiResponseHandler;

final class DeleteCallback extends ApiResponseHandler {

    final DeleteListener listener;
    final long photoId;

    DeleteCallback(DeleteListener listener, long photoId) {
        this.listener = listener;
        this.photoId = photoId;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, final Object result) {
        if (error != null) {
            // Only this status clears the error; any other failing status forwards the error
            // unchanged.
            if (statusCode == 610) {
                // status 610 is reported as a successful delete
                if (listener != null) listener.onResult(null, photoId);
            } else {
                if (listener != null) listener.onResult(error, photoId);
            }
        } else {
            if (listener != null) listener.onResult(null, photoId);
        }
    }
}
