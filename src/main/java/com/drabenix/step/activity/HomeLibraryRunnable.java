/*
 * Starts an ACTION_PICK intent with no data Uri, limited to image MIME types by setType, using the
 * activity reached through the posting listener.
 */
package com.drabenix.step.activity;

import android.content.Intent;

/**
 * Posted by Home's library button: picks an image, which ActivityHome.onActivityResult reads back
 * as request 2.
 */
class HomeLibraryRunnable implements Runnable {

    final HomeLibraryClickListener listener;

    HomeLibraryRunnable(HomeLibraryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        listener.activity.startActivityForResult(intent, 2);
    }
}
