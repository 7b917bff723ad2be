/*
 * Carries an event type, a payload and its source; the source is held only weakly, so getSource
 * returns null once nothing else keeps that object alive.
 */
package com.drabenix.step.event;

import java.lang.ref.WeakReference;

public class Event {
   public Object payload;
   public WeakReference sourceRef;
   public int type;

   public Event(int type, Object payload, Object source) {
      this.type = type;
      this.payload = payload;
      this.sourceRef = new WeakReference(source);
   }

   public Object getSource() {
      return this.sourceRef != null?this.sourceRef.get():null;
   }
}
