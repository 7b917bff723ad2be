/*
 * Receives the outcome of a profile image upload. A non-empty key counts as success: the key, file
 * name, content type and size are copied onto the profile activity, its pending photo is cleared,
 * and the profile is saved. Otherwise progress is hidden and a failure toast appears. The
 * Throwable is not consulted, so success depends on the key alone.
 */
package com.drabenix.step.activity;

import com.drabenix.step.R;
import com.drabenix.step.photo.UploadListener;
import com.drabenix.step.util.StringUtils;
import com.drabenix.step.util.ToastUtils;

class ProfileImageUploadCallback implements UploadListener {

    final ActivityProfile profile;

    ProfileImageUploadCallback(ActivityProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onProgress(long current, long total) {
        // Nothing to do here
    }

    @Override
    public void onFinished(Throwable e, String key, String filename, String contentType, long size) {
        if (!StringUtils.isEmpty(key)) {
            profile.imageKey = key;
            profile.imageFileName = filename;
            profile.imageContentType = contentType;
            profile.imageFileSize = size;
            profile.photo = null;
            // Progress is not hidden on this path, unlike the failure branch.
            profile.saveProfile();
        } else {
            profile.hideProgress();
            ToastUtils.showCenteredToast(profile, R.string.profile_image_upload_failure_tips);
        }
    }
}
