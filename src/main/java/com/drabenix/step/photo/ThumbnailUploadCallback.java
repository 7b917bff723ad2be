/*
 * Wraps the caller's UploadListener for a main image upload. Progress and the final result are
 * forwarded first. Then the temporary upload file is removed and, when a bitmap was given, a small
 * JPEG of it is uploaded separately, with TempFileCleaner deleting that file afterwards.
 */
package com.drabenix.step.photo;

import android.graphics.Bitmap;

import java.io.File;

final class ThumbnailUploadCallback implements UploadListener {
   final Bitmap bitmap;
   final File file;
   final UploadListener listener;
   final String kind;
   final String uuid;

   ThumbnailUploadCallback(UploadListener listener, File file, Bitmap bitmap, String kind, String uuid) {
      this.listener = listener;
      this.file = file;
      this.bitmap = bitmap;
      this.kind = kind;
      this.uuid = uuid;
   }

   @Override
   public void onFinished(Throwable error, String url, String fileName, String contentType, long size) {
      if(this.listener != null) {
         this.listener.onFinished(error, url, fileName, contentType, size);
      }

      if(this.file.exists()) {
         this.file.delete();
      }

      // This runs whether the main upload succeeded or failed, and the caller never hears how the
      // thumbnail upload ends. If compression fails, nothing is uploaded.
      if(this.bitmap != null) {
         // For example, kind "image" and uuid "1" give "image_1_s.jpg". The thumbnail is compressed
         // at quality 60.
         String thumbName = String.format("%s_%s_s.jpg", this.kind, this.uuid);
         File thumbFile = ImageUploader.createImageFile(thumbName);
         if(ImageUploader.compressToFile(this.bitmap, thumbFile, 60)) {
            ImageUploader.requestUploadSignature(thumbFile, "image/jpeg", thumbName, new TempFileCleaner(this, thumbFile));
         }
      }

   }

   @Override
   public void onProgress(long uploaded, long total) {
      if(this.listener != null) {
         this.listener.onProgress(uploaded, total);
      }

   }
}
