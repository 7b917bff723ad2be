/*
 * Receives the HTTP code, any error and the photos array or null.
 */
package com.drabenix.step.photo;

import org.json.JSONArray;

public interface PhotoListListener {
   void onPhotos(int code, Throwable error, JSONArray photos);
}
