/*
 * Compresses a bitmap to a JPEG file in the app files directory, then asks the server for an
 * upload signature for that file. The file name joins a kind ("image" or "profileImage") with a
 * random UUID, and the same name is sent with the signature request. On success, work continues
 * through a ThumbnailUploadCallback that receives the file, thumbnail bitmap, kind and UUID. If
 * compression fails, the listener is told at once with null values and 0.
 */
package com.drabenix.step.photo;

import android.graphics.Bitmap;

import com.loopj.android.http.RequestParams;
import com.drabenix.step.activity.Navigator;
import com.drabenix.step.api.ApiClient;
import com.drabenix.step.util.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageUploader {

    static Executor executor = Executors.newCachedThreadPool();

    public static void uploadPhoto(Bitmap bitmapForUpload, Bitmap bitmapForThumbnail, final UploadListener listener) {
        uploadBitmap(bitmapForUpload, bitmapForThumbnail, listener, "image");
    }

    private static void uploadBitmap(Bitmap bitmapForUpload, Bitmap bitmapForThumbnail, final UploadListener listener, String kind) {
        final String uuid = SystemUtils.randomUuid();
        // For kind "image" and UUID value u, this gives "image_u.jpg".
        final String fileName = String.format("%s_%s.jpg", kind, uuid);

        File imageFile = createImageFile(fileName);

        // Uses JPEG quality 60 out of 100; a false result skips the server request entirely.
        boolean result = compressToFile(bitmapForUpload, imageFile, 60);
        if (result) {
            requestUploadSignature(imageFile, "image/jpeg", fileName, new ThumbnailUploadCallback(listener, imageFile, bitmapForThumbnail, kind, uuid));
        } else {
            if (listener != null) listener.onFinished(null, null, null, null, 0L);
        }
    }

    public static void uploadProfileImage(Bitmap bitmapForUpload, final UploadListener listener) {
        // Profile images pass no thumbnail bitmap, so the thumbnail step receives null.
        uploadBitmap(bitmapForUpload, null, listener, "profileImage");
    }

    static void requestUploadSignature(File imageFile, String mimeType, String name, UploadListener listener) {
        // request image put signature and url
        final String path = String.format("/signput.json?name=%s&type=%s", name, mimeType);

        // The GET response is handled by ImageUploadCallback, which also holds the file, MIME
        // type, listener and name.
        final ImageUploadCallback callback = new ImageUploadCallback(imageFile, mimeType, listener, name);

        final RequestParams params = null;

        ApiClient.get(path, params, callback);
    }

    /**
     * Returns false when the file cannot be opened or written, or compression fails.
     */
    static boolean compressToFile(Bitmap bitmap, File imageFile, int quality) {
        boolean result = false;
        try {
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // Write the Bitmap through the output stream
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.close();
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    static File createImageFile(String fileName) {
        final File filesDir = Navigator.getAppFilesDir();

        File imageFile = new File(filesDir, fileName);

        return imageFile;
    }

    static String stripQuery(String url) {
        URL oFullUrl = null;
        try {
            oFullUrl = new URL(url);
            url = oFullUrl.getProtocol() + "://" + oFullUrl.getHost();
            // getPort gives -1 when the URL names no port, so no ":port" part is added.
            if (oFullUrl.getPort() != -1) {
                url = url + ":" + oFullUrl.getPort();
            }

            url = url + oFullUrl.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url;
    }


}
