/*
 * Receives the error from a report request, if there was one.
 */
package com.drabenix.step.photo;

public interface ReportListener {

    void onResult(Throwable error);
}
