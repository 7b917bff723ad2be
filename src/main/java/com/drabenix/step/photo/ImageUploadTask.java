/*
 * Upload task that reports to the listener held by an ImageUploadCallback. FileUploadTask's
 * progress values and final result are cast to their expected types and passed on with the file's
 * length. The finish report also carries the URL without its query, plus the callback's file name
 * and content type.
 */
package com.drabenix.step.photo;

import java.io.File;

class ImageUploadTask extends FileUploadTask {
   final ImageUploadCallback callback;

   ImageUploadTask(ImageUploadCallback callback, String url, File file, String contentType) {
      super(url, file, contentType);
      this.callback = callback;
   }

   /**
    * result is the value returned from upload: null on success, otherwise the exception that
    * stopped it.
    */
   @Override
   protected void onPostExecute(Object result) {
      this.onUploadFinished((Exception)result);
   }

   @Override
   protected void onProgressUpdate(Object[] values) {
      this.onUploadProgress((Long[])values);
   }

   /**
    * Called on success as well, with error null. The reported size is the file's length at this
    * moment.
    */
   protected void onUploadFinished(Exception error) {
      // With no listener, both progress and the finish report are dropped without notice.
      if(this.callback.listener != null) {
         this.callback.listener.onFinished(error, ImageUploader.stripQuery(this.url), this.callback.fileName, this.callback.contentType, this.file.length());
      }

   }

   protected void onUploadProgress(Long ... values) {
      if(this.callback.listener != null) {
         // The total is the full file length, and values[0] is the byte count sent so far.
         this.callback.listener.onProgress(values[0], this.file.length());
      }

   }
}
