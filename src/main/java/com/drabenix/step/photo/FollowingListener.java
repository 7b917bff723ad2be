/*
 * Receives the request error and the ids found to be followed, which may be none.
 */
package com.drabenix.step.photo;

import java.util.Set;

public interface FollowingListener {
   void onFollowing(Throwable error, Set followingIds);
}
