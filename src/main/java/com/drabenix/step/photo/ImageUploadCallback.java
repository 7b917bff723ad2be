/*
 * Handles the reply to an upload request: it either starts an ImageUploadTask against the returned
 * url on ImageUploader's executor or reports the failure to the UploadListener.
 */
package com.drabenix.step.photo;

import java.io.File;

import org.json.JSONObject;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.util.JsonUtils;

final class ImageUploadCallback extends ApiResponseHandler {
   final File file;
   final UploadListener listener;
   final String contentType;
   final String fileName;

   ImageUploadCallback(File file, String contentType, UploadListener listener, String fileName) {
      this.file = file;
      this.contentType = contentType;
      this.listener = listener;
      this.fileName = fileName;
   }

   @Override
   protected void onResult(int code, Throwable error, Object response) {
      // The branch depends only on the response type. Any JSON object starts the upload; anything
      // else sends the request error to the listener with a null url and size 0.
      if(response instanceof JSONObject) {
         String url = JsonUtils.optString((JSONObject)response, "url");
         ImageUploadTask task = new ImageUploadTask(this, url, this.file, this.contentType);

         try {
            task.executeOnExecutor(ImageUploader.executor, new Void[0]);
         } catch (Exception e) {
            if(this.listener != null) {
               this.listener.onFinished(e, null, this.fileName, this.contentType, 0L);
            }
         }
      } else if(this.listener != null) {
         this.listener.onFinished(error, null, this.fileName, this.contentType, 0L);
      }

   }
}
