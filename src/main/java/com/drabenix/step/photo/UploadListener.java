/*
 * Callbacks for upload progress and for the final result or error.
 */
package com.drabenix.step.photo;

public interface UploadListener {
   void onFinished(Throwable error, String url, String fileName, String contentType, long size);

   void onProgress(long uploaded, long total);
}
