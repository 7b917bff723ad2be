/*
 * Callback the dispatcher invokes for each delivered event.
 */
package com.drabenix.step.event;

public interface EventListener {
   void onEvent(Event event);
}
