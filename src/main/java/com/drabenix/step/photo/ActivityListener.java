/*
 * Receives the stored last-seen time and a newer server activity time.
 */
package com.drabenix.step.photo;

public interface ActivityListener {
   void onNewActivity(long lastSeen, long lastActivity);
}
