/*
 * Static bitmap helpers for decoding, scaling, cropping, rotating and saving images. The
 * transforming methods return null instead of throwing on a null source or on OutOfMemoryError, so
 * callers must check the result. decodeScaled chains decodeBounds, decodeSampledFile and
 * scaleToCover: a header-only pass, a subsampled decode, then an exact scale. The save methods
 * write JPEG and return the file only when compression reported success.
 */
package com.drabenix.step.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {
    // Scales keeping the aspect ratio so that the result covers the whole target box.
    public static Bitmap scaleToCover(Bitmap src, int maxWidth, int maxHeight) {
        // A bound below 1 or a null source yields null before any size arithmetic.
        if (maxWidth < 1 || maxHeight < 1 || src == null) {
            return null;
        }
        Bitmap scaledBitmap;
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int scaledDestWidth = maxWidth;
        int scaledDestHeight = maxHeight;
        // Cross-multiplied ratio test: if the box is relatively wider than the source, width is
        // pinned to maxWidth and height overshoots maxHeight. Example: source 400x200 into 100x100
        // gives 100*200 = 20000, not greater than 100*400 = 40000, so width becomes 400*100/200 =
        // 200 and the result is 200x100.
        if (maxWidth * srcHeight > maxHeight * srcWidth) {
            scaledDestHeight = (srcHeight * maxWidth) / srcWidth;
        } else {
            scaledDestWidth = (srcWidth * maxHeight) / srcHeight;
        }
        try {
            scaledBitmap = Bitmap.createScaledBitmap(src, scaledDestWidth, scaledDestHeight, true);
        } catch (OutOfMemoryError e) {
            scaledBitmap = null;
        }
        return scaledBitmap;
    }

    /**
     * Cuts the srcWidth by srcHeight region at srcLeft, srcTop and scales it by scale on both axes
     * with filtering. Only OutOfMemoryError is caught; a region outside src still throws
     * IllegalArgumentException from createBitmap.
     */
    public static Bitmap cropAndScale(Bitmap src, int srcLeft, int srcTop, int srcWidth, int srcHeight, float scale) {
        if (src == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        try {
            return Bitmap.createBitmap(src, srcLeft, srcTop, srcWidth, srcHeight, m, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes with an integer subsampling factor chosen from the side that limits the fit, so the
     * result lands near the box but is not exactly sized. Both bounds are used as divisors and
     * must be positive.
     */
    public static Bitmap decodeSampledFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = decodeBounds(path);
        // Non-positive bounds mean the file is missing or not a decodable image, so no full decode
        // is attempted.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        boolean isPortrait;
        // The options from the bounds pass are reused, so bounds-only mode must be switched off
        // before the real decode.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 0;
        // isPortrait is true when the image is relatively taller than the box. Example: 4000x3000
        // into 1000x1000 gives 3000*1000 < 4000*1000, so width decides and inSampleSize is
        // 4000/1000 = 4, decoding about 1000x750.
        if (opts.outHeight * maxWidth < opts.outWidth * maxHeight) {
            isPortrait = false;
        } else {
            isPortrait = true;
        }
        if (isPortrait) {
            // Integer division: a 3000-high image for a 1000 box gives 3. BitmapFactory treats
            // values of 1 or less as no subsampling and rounds other values down to a power of
            // two, so 3 decodes at half size.
            opts.inSampleSize = opts.outHeight / maxHeight;
        } else {
            opts.inSampleSize = opts.outWidth / maxWidth;
        }
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Reads only the image header: decodeFile returns no bitmap in this mode but fills outWidth
     * and outHeight in the returned options.
     */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts;
    }

    /**
     * Decodes an image from the app's assets and closes the asset stream.
     */
    public static Bitmap decodeAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            // decodeStream returns null when the data is not an image, while a failed open throws
            // IOException to the caller.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * The name joins the time to the second with the millisecond remainder, not zero-padded: a
     * tick ending in 007 gives the suffix -7. Two calls in the same millisecond get the same name
     * and the second overwrites the first.
     */
    public static File saveToNewFile(Bitmap bitmap, int quality) {
        File file = null;
        long tick = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        File target = CacheFileUtil.getCacheFile(String.format("step_%s.jpg", formatter.format(new Date(tick)) + "-" + (tick % 1000)));
        try {
            FileOutputStream out = new FileOutputStream(target);
            // quality is the JPEG quality from 0 to 100.
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
            // On failure null is returned, though opening the stream has already created the file.
            if (success) {
                file = target;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Same as saveToNewFile but writes to the caller's file, replacing its contents.
     */
    public static File saveToFile(Bitmap bitmap, int quality, File out) {
        File file = null;
        try {
            FileOutputStream fos = new FileOutputStream(out);
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.close();
            if (success) {
                file = out;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Inserts the file into the MediaStore images collection, with its name as title, then
     * broadcasts a media-scan request for its URI. The broadcast is sent even when the insert
     * threw.
     */
    public static void insertIntoGallery(Context context, File file, String description) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), description);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Rotates by angle degrees; createBitmap shifts the rotated bounds back to the origin, so a
     * 90-degree turn of 200x100 yields 100x200.
     */
    public static Bitmap rotate(Bitmap src, int angle) {
        if (src == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.setRotate(angle);
        try {
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    // Scales keeping the aspect ratio so that the result fits inside the target box.
    public static Bitmap scaleToFitInside(Bitmap src, int maxWidth, int maxHeight) {
        if (maxWidth < 1 || maxHeight < 1 || src == null) {
            return null;
        }
        Bitmap scaledBitmap;
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int scaledDestWidth = maxWidth;
        int scaledDestHeight = maxHeight;
        // Opposite test from scaleToCover: if the source is relatively wider than the box, width
        // is pinned and height shrinks. Example: 400x200 into 100x100 gives 100*200 < 100*400, so
        // height becomes 200*100/400 = 50 and the result is 100x50.
        if (maxWidth * srcHeight < maxHeight * srcWidth) {
            scaledDestHeight = (srcHeight * maxWidth) / srcWidth;
        } else {
            scaledDestWidth = (srcWidth * maxHeight) / srcHeight;
        }
        try {
            scaledBitmap = Bitmap.createScaledBitmap(src, scaledDestWidth, scaledDestHeight, true);
        } catch (OutOfMemoryError e) {
            scaledBitmap = null;
        }
        return scaledBitmap;
    }

    /**
     * The final bitmap covers width by height and may exceed it on one side; null comes back if
     * either step fails.
     */
    public static Bitmap decodeScaled(String path, int width, int height) {
        Bitmap bitmap = decodeSampledFile(path, width, height);
        return bitmap != null ? scaleToCover(bitmap, width, height) : null;
    }
}
