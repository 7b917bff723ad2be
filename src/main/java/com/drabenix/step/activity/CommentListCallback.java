/*
 * Applies a fetched comment list to the adapter. It replaces the items with the response array in
 * reverse order, refreshes the list and scrolls to the top, then stops the refresh spinner.
 */
package com.drabenix.step.activity;

import com.drabenix.step.api.ApiResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentListCallback extends ApiResponseHandler {

    final CommentAdapter adapter;

    CommentListCallback(CommentAdapter commentAdapter) {
        adapter = commentAdapter;
    }

    @Override
    protected void onResult(int statusCode, Throwable error, Object responseBody) {
        if (responseBody instanceof JSONArray) {
            // The list is cleared only when the body is an array, so error or non-array responses
            // keep the comments already shown.
            adapter.items.clear();
            JSONArray array = (JSONArray) responseBody;
            int count = array.length();
            // newest comment is last in the response, so fill the list in reverse
            for (int i = count - 1; i >= 0; --i) {
                try {
                    JSONObject jo = array.getJSONObject(i);
                    adapter.items.add(jo);
                } catch (JSONException e) {
                    // An element that is not an object is skipped, and the remaining elements
                    // still load.
                    e.printStackTrace();
                }
            }
            adapter.notifyDataSetChanged();
            adapter.activity.commentList.scrollToPosition(0);
        }
        // Runs whether or not the body was an array, so an error result also stops the spinner.
        adapter.activity.refreshLayout.setRefreshing(false);
    }
}
