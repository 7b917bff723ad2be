package com.drabenix.step.photo;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Wraps the caller's listener for the main image upload. When that upload finishes, it also
 * uploads a thumbnail.
 */
final class ThumbnailUploadCallback implements UploadListener {
   final Bitmap bitmap;
   final File file;
   final UploadListener listener;
   final String name;
   final String suffix;

   ThumbnailUploadCallback(UploadListener listener, File file, Bitmap bitmap, String name, String suffix) {
      this.listener = listener;
      this.file = file;
      this.bitmap = bitmap;
      this.name = name;
      this.suffix = suffix;
   }

   @Override
   public void onFinished(Throwable error, String url, String suffix, String name, long size) {
      if(this.listener != null) {
         this.listener.onFinished(error, url, suffix, name, size);
      }

      // Runs whether or not the upload failed, so the temporary image file is always removed.
      if(this.file.exists()) {
         this.file.delete();
      }

      if(this.bitmap != null) {
         // For example, name "abc" and suffix "1" give "abc_1_s.jpg". The thumbnail is compressed
         // at quality 60.
         String thumbName = String.format("%s_%s_s.jpg", this.name, this.suffix);
         File thumbFile = ImageUploader.createImageFile(thumbName);
         if(ImageUploader.compressToFile(this.bitmap, thumbFile, 60)) {
            // The caller's listener is not told about the thumbnail. Its temporary file is deleted
            // once that upload ends.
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
