/*
 * Follows the file upload for a share and then creates the photo record. Progress is clamped
 * between 0.01 and 0.99 while the file transfers. When an upload finishes with a key, file name
 * and content type, it builds a Photo with the recipe, description, file details and image size.
 * That Photo goes to PhotoApi.upload, with ShareUploadDoneCallback handling the result. If any of
 * those values is missing, the button and progress are reset.
 */
package com.drabenix.step.activity;

import com.drabenix.step.photo.Photo;
import com.drabenix.step.photo.PhotoApi;
import com.drabenix.step.photo.UploadListener;

class ShareUploadListener implements UploadListener {

    final ActivityShare share;
    final String recipe, description;
    final int width, height;

    ShareUploadListener(ActivityShare share, String recipe,
                        String description, int width, int height) {
        this.share = share;
        this.recipe = recipe;
        this.description = description;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onProgress(long current, long total) {
        // For example, 512 of 1024 gives 0.5, 1 of 1024 rises to 0.01, and 1024 of 1024 caps at
        // 0.99.
        float value = Math.min(0.99f, Math.max(0.01f, 1f * current / total));
        share.setProgress(value);
    }

    @Override
    public void onFinished(Throwable e, String key, String filename, String contentType, long size) {
        // The error e is not checked; success depends only on these three values. The key itself
        // is not copied into the Photo.
        if (key != null && filename != null && contentType != null) {
            share.setProgress(0.99f);

            Photo photo = new Photo();
            photo.photoGrabContents = recipe;
            photo.description = description;
            photo.imageFileName = filename;
            photo.imageContentType = contentType;
            photo.imageFileSize = size;
            photo.imageWidth = width;
            photo.imageHeight = height;
            PhotoApi.upload(photo, new ShareUploadDoneCallback(this));

        } else {
            share.shareButton.setEnabled(true);
            share.setProgress(0.0f);
        }
    }
}
