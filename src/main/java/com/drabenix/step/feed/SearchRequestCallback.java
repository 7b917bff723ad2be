/*
 * Fills SearchResultsAdapter from the query_results array of a search response, then tells the
 * listener whether any rows arrived.
 */
package com.drabenix.step.feed;

import com.drabenix.step.api.ApiResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchRequestCallback extends ApiResponseHandler {
    final SearchResultsAdapter adapter;
    final SearchResultListener listener;

    SearchRequestCallback(SearchResultsAdapter adapter, SearchResultListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    protected void onResult(int status, Throwable error, Object entity) {
        // Stays false for a non-JSON response or a parse error, so the listener still hears back
        // and can hide its progress bar.
        boolean hasResults = false;

        if (entity instanceof JSONObject) {
            JSONObject json = (JSONObject) entity;

            try {
                // If getJSONArray or a getJSONObject call throws, the catch is reached after this
                // clear, and the redraw below is not requested.
                adapter.results.clear();

                JSONArray array = json.getJSONArray("query_results");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    adapter.results.add(item);
                }
                adapter.notifyDataSetChanged();

                hasResults = adapter.results.size() > 0;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (listener != null) {
            listener.onResults(adapter.owner, hasResults);
        }
    }
}
