/*
 * Shows the outcome of a report as a centered toast: the thanks string on success, or the error's
 * localized message on failure.
 */
package com.drabenix.step.feed;

import com.drabenix.step.R;
import com.drabenix.step.photo.ReportListener;
import com.drabenix.step.util.ToastUtils;

class ReportResultHandler implements ReportListener {
    final PhotoViewHolder holder;

    ReportResultHandler(PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(Throwable throwable) {
        if(throwable == null) {
            ToastUtils.showCenteredToast(this.holder.itemView.getContext(), R.string.report_thanks);
        } else {
            ToastUtils.showCenteredText(this.holder.itemView.getContext(), throwable.getLocalizedMessage());
        }
    }
}
