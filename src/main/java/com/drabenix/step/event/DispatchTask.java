/*
 * Runnable that the dispatcher's Handler runs to hand one event to every non-null registered
 * listener, in list order, on the Handler's thread.
 */
package com.drabenix.step.event;

import java.util.List;

class DispatchTask implements Runnable {
   final EventDispatcher dispatcher;
   final Event event;

   DispatchTask(EventDispatcher dispatcher, Event event) {
      this.dispatcher = dispatcher;
      this.event = event;
   }

   @Override
   public void run() {
      for(EventListener listener : (List<EventListener>)this.dispatcher.listeners) {
         if(listener != null) {
            listener.onEvent(this.event);
         }
      }

   }
}
