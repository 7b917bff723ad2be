/*
 * Process-wide singleton that schedules events on an Android Handler and fans each one out to its
 * registered listeners through DispatchTask. The post overloads wrap a payload in an Event and
 * drop it when it is empty; dispatchAt then queues it for a given SystemClock uptime.
 */
package com.drabenix.step.event;

import android.os.Handler;

import com.drabenix.step.db.LotoGrab;
import com.drabenix.step.photo.Photo;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
   private static EventDispatcher instance;
   private Handler handler;
   List listeners;

   /**
    * new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
    * must have one, and every event is delivered there.
    */
   private EventDispatcher() {
      this.handler = new Handler();
      this.listeners = new ArrayList();
   }

   public static synchronized EventDispatcher getInstance() {
      if(instance == null) {
         instance = new EventDispatcher();
      }

      return instance;
   }

   public void post(int type, long id, long uptimeMillis, Object source) {
      // A zero id counts as no payload and nothing is posted; any other id travels as a boxed
      // Long.
      if(id != 0L) {
         this.dispatchAt(new Event(type, id, source), uptimeMillis);
      }

   }

   public void post(int type, LotoGrab grab, long uptimeMillis, Object source) {
      if(grab != null) {
         this.dispatchAt(new Event(type, grab, source), uptimeMillis);
      }

   }

   public void post(int type, Photo photo, long uptimeMillis, Object source) {
      if(photo != null) {
         this.dispatchAt(new Event(type, photo, source), uptimeMillis);
      }

   }

   public void post(int type, LotoGrab[] grabs, long uptimeMillis, Object source) {
      if(grabs != null && grabs.length > 0) {
         this.dispatchAt(new Event(type, grabs, source), uptimeMillis);
      }

   }

   public void dispatchAt(Event event, long uptimeMillis) {
      this.handler.postAtTime(new DispatchTask(this, event), uptimeMillis);
   }

   public void addListener(EventListener listener) {
      this.listeners.add(listener);
   }

   public void removeListener(EventListener listener) {
      this.listeners.remove(listener);
   }
}
