/*
 * Handles the share button, which is disabled at once. If the activity has already posted, a tap
 * dispatches event 145 with the posted photo and opens home. Otherwise it decodes the image scaled
 * to 640 by 640 and starts the upload with the trimmed description and the recipe.
 */
package com.drabenix.step.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventDispatcher;
import com.drabenix.step.util.BitmapUtils;
import com.drabenix.step.util.StringUtils;

class ShareSubmitClick implements View.OnClickListener {

    final ActivityShare share;
    final String imagePath;
    final String recipe;

    ShareSubmitClick(ActivityShare share, String imagePath, String recipe) {
        this.share = share;
        this.imagePath = imagePath;
        this.recipe = recipe;
    }

    @Override
    public void onClick(View v) {
        // The button is enabled again by ShareUploadListener or ShareUploadDoneCallback once the
        // upload path ends.
        share.shareButton.setEnabled(false);

        if (share.posted) {
            Event event = new Event(145, share.photo, share);
            EventDispatcher.getInstance().dispatchAt(event, 1L);
            Navigator.openHome(share);

        } else {
            String dscr = StringUtils.trim(share.descInput.getText().toString());
            Bitmap bitmap = BitmapUtils.decodeScaled(imagePath, 640, 640);
            share.upload(bitmap, dscr, recipe);
        }
    }
}
