/*
 * Handles the first option of the report dialog by submitting a report for the photo id captured
 * when the dialog opened, with index 0.
 */
package com.drabenix.step.feed;

import android.view.View;

import com.drabenix.step.view.OptionDialog;

class ReportFirstOptionListener implements View.OnClickListener {
    final PhotoViewHolder holder;
    final OptionDialog dialog;
    final long photoId;

    ReportFirstOptionListener(PhotoViewHolder holder, OptionDialog dialog, long photoId) {
        this.holder = holder;
        this.dialog = dialog;
        this.photoId = photoId;
    }

    @Override
    public void onClick(View view) {
        this.holder.submitReport(this.dialog, this.photoId, 0);
    }
}
