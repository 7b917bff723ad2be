/*
 * Receives a fetch's status, error and parsed Photo, which may be null.
 */
package com.drabenix.step.photo;

public interface FetchListener {

    void onResult(int statusCode, Throwable error, Photo photo);
}
