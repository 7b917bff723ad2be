/*
 * Receives a comment request's error, if any, and its JSON body.
 */
package com.drabenix.step.photo;

import org.json.JSONObject;

public interface CommentListener {

    void onResult(Throwable error, JSONObject json);
}
