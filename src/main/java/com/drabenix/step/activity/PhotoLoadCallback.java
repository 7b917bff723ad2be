/*
 * Fetch callback for the photo screen: it stores whatever photo arrives, then inserts it at
 * position 0 of the page adapter if it has a nonzero id and a big image URL, and closes the
 * activity otherwise.
 */
package com.drabenix.step.activity;

import com.drabenix.step.photo.FetchListener;
import com.drabenix.step.photo.Photo;

class PhotoLoadCallback implements FetchListener {

    final ActivityPhoto activity;

    PhotoLoadCallback(ActivityPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, Throwable error, Photo photo) {
        activity.photo = photo;
        if(photo != null && photo.id != 0 && photo.bigImageUrl != null) {
            activity.photoPageAdapter.addItem(0, photo);
        } else {
            activity.finish();
        }
    }
}
