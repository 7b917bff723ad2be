/*
 * Builds an image-capture intent whose output is a file Uri for the cache file from CacheFileUtil.
 * It starts that intent for result through the activity held by the posting listener.
 */
package com.drabenix.step.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.drabenix.step.util.CacheFileUtil;

import java.io.File;

/**
 * Posted by Home's camera button: the camera app writes its shot to capture.jpg in the cache, and
 * ActivityHome.onActivityResult reads it back as request 1.
 */
class HomeCameraRunnable implements Runnable {

    final HomeCameraClickListener listener;

    HomeCameraRunnable(HomeCameraClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        File file = CacheFileUtil.getCacheFile("capture.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Request code 1 tells the camera result apart from the library pick, which uses 2.
        listener.activity.startActivityForResult(intent, 1);
    }
}
