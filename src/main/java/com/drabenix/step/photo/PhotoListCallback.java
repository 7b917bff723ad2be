/*
 * Takes the photos array out of a photo list reply and passes it, with the status code and any
 * error, to the PhotoListListener whenever one is set.
 */
package com.drabenix.step.photo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drabenix.step.api.ApiResponseHandler;

final class PhotoListCallback extends ApiResponseHandler {
   final PhotoListListener listener;

   PhotoListCallback(PhotoListListener listener) {
      this.listener = listener;
   }

   @Override
   protected void onResult(int code, Throwable error, Object response) {
      JSONArray photos = null;
      Throwable failure = error;
      if(error == null) {
         failure = error;
         if(response instanceof JSONObject) {
            JSONObject json = (JSONObject)response;

            try {
               // A missing or JSON-null photos key gives null photos with no error, while a photos
               // value that is not an array makes the JSONException the error. Nothing is parsed
               // when the request itself failed.
               if(!json.isNull("photos")) {
                  photos = json.getJSONArray("photos");
               }

               failure = error;
            } catch (JSONException e) {
               failure = e;
               photos = null;
            }
         }
      }

      if(this.listener != null) {
         this.listener.onPhotos(code, failure, photos);
      }

   }
}
