/*
 * Activity that adds only an event handler, and that handler ignores every event.
 */
package com.drabenix.step.activity;

import com.drabenix.step.event.Event;

public class ActivitySearch extends ActivityBase {

    @Override
    public void onEvent(Event event) {}

}
