/*
 * UploadListener for the secondary thumbnail upload. When that upload finishes, whether it
 * succeeded or not, the temporary file is deleted; progress and results are otherwise ignored.
 */
package com.drabenix.step.photo;

import java.io.File;

class TempFileCleaner implements UploadListener {
   final File file;
   final ThumbnailUploadCallback owner;

   TempFileCleaner(ThumbnailUploadCallback owner, File file) {
      this.owner = owner;
      this.file = file;
   }

   @Override
   public void onFinished(Throwable error, String url, String fileName, String contentType, long size) {
      if(this.file.exists()) {
         this.file.delete();
      }

   }

   @Override
   public void onProgress(long uploaded, long total) {
   }
}
