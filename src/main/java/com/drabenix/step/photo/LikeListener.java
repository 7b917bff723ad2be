/*
 * Receives a like or unlike outcome: error, resulting count and photo id.
 */
package com.drabenix.step.photo;

public interface LikeListener {

    void onResult(Throwable error, int currentLikeCount, long photoId);
}
