/*
 * Caches 160-pixel JPEG thumbnails per photo id in a lotoGrab_thumb folder under the app files
 * directory, and copies a Photo's fields into a new LotoGrab. A photo id of 0 counts as absent for
 * load, save and delete.
 */
package com.drabenix.step.photo;

import android.graphics.Bitmap;

import com.drabenix.step.activity.Navigator;
import com.drabenix.step.db.LotoGrab;
import com.drabenix.step.util.BitmapUtils;

import java.io.File;

public class PhotoThumbnails {
   public static Bitmap loadThumbnail(long photoId) {
      Bitmap bitmap = null;
      if(photoId != 0L) {
         File file = thumbnailFile(photoId);
         if(file.exists()) {
            bitmap = BitmapUtils.decodeSampledFile(file.getAbsolutePath(), 160, 160);
         }
      }

      return bitmap;
   }

   public static LotoGrab toGrab(Photo photo) {
      LotoGrab grab = new LotoGrab();
      grab.setPhotoId(photo.id);
      grab.setPhotoUrl(photo.bigImageUrl);
      grab.setRecipe(photo.photoGrabContents);
      return grab;
   }

   public static void saveThumbnail(long photoId, Bitmap bitmap) {
      if(photoId != 0L && bitmap != null) {
         File file = thumbnailFile(photoId);
         if(!file.exists()) {
            Bitmap thumbnail;
            // Only images larger than 160 in both dimensions are scaled. A 320x200 image is scaled
            // to cover 160x160, while a 320x100 image is saved as it is. An existing thumbnail
            // file is never overwritten.
            if(bitmap.getWidth() > 160 && bitmap.getHeight() > 160) {
               thumbnail = BitmapUtils.scaleToCover(bitmap, 160, 160);
            } else {
               thumbnail = bitmap;
            }

            BitmapUtils.saveToFile(thumbnail, 60, file);
         }
      }

   }

   public static void deleteThumbnail(long photoId) {
      if(photoId != 0L) {
         File file = thumbnailFile(photoId);
         if(file.exists()) {
            file.delete();
         }
      }

   }

   public static File thumbnailFile(long photoId) {
      File baseDir = Navigator.getAppFilesDir();
      File thumbDir = new File(baseDir, "lotoGrab_thumb/");
      // mkdir creates only this one folder, so the app files directory must already exist.
      if(!thumbDir.exists()) {
         thumbDir.mkdir();
      }

      return new File(thumbDir, String.valueOf(photoId) + ".jpg");
   }
}
