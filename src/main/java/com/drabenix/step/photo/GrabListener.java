/*
 * Receives a grab or ungrab outcome: error, resulting count and photo id.
 */
package com.drabenix.step.photo;

public interface GrabListener {

    void onResult(Throwable error, int currentGrabCount, long photoId);
}
