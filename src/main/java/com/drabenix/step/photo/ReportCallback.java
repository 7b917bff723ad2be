/*
 * Forwards only the error of a report request to a ReportListener; the status and response body
 * are ignored.
 */
package com.drabenix.step.photo;

import com.drabenix.step.api.ApiResponseHandler;

final class ReportCallback extends ApiResponseHandler {

    final ReportListener listener;

    ReportCallback(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, final Object result) {
        if (listener != null) listener.onResult(error);
    }
}
