/*
 * Receives an upload's error and the Photo built from the reply.
 */
package com.drabenix.step.photo;

public interface PhotoUploadListener {

    void onResult(Throwable error, Photo photo);
}
