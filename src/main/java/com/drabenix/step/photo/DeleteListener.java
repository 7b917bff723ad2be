/*
 * Receives a delete's error, null on success, and the photo id.
 */
package com.drabenix.step.photo;

public interface DeleteListener {

    void onResult(Throwable error, long photoId);
}
