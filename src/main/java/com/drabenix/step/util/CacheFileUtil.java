/*
 * Static helpers for files: a path in the external cache folder, a Uri turned into a path string,
 * and two checks on a path string. None keeps state.
 */
package com.drabenix.step.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.drabenix.step.activity.Navigator;

import java.io.File;

/**
 * Files the app shares with other apps (the camera writes capture.jpg, share targets and the
 * gallery read the saved images) live in the app's external cache folder. Also resolves picked
 * image Uris to paths and tells remote URLs from local files.
 */
public class CacheFileUtil {
    /**
     * The named file in the app's external cache folder; needs Navigator.getAppContext().
     */
    public static File getCacheFile(String name) {
        // getExternalCacheDir() can return null when shared storage is unavailable, and the File
        // is then relative to the working directory.
        return new File(Navigator.getAppContext().getExternalCacheDir(), name);
    }

    /**
     * A file Uri gives its path and a content Uri the file behind its _data column (null when the
     * provider has none); any other Uri is returned as it is, so a remote URL stays a URL.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return uri.toString();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // Only the first row is read; a missing _data column gives index -1 and leaves path
            // null.
            if (columnIndex >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return path;
    }

    public static boolean isRemoteUrl(String path) {
        // Only lowercase http and https prefixes count; any other scheme is not remote here.
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    public static boolean isLocalFile(String path) {
        // Directories and missing paths give false.
        return path != null && new File(path).isFile();
    }
}
