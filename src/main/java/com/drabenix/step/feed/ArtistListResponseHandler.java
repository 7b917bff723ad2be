/*
 * Turns a JSON array reply into UserProfile entries on ArtistGridAdapter.items, replacing or
 * appending according to replaceItems. It then notifies the adapter and reports to the
 * PageLoadListener. success becomes true only when every element parses. A JSONException stops the
 * loop, is logged, and leaves success false, while the items already added stay.
 */
package com.drabenix.step.feed;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.photo.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of user profiles into the grid adapter's list. The callback is told of success
 * or failure either way.
 */
class ArtistListResponseHandler extends ApiResponseHandler {
    final ArtistGridAdapter adapter;
    final boolean replaceItems;
    final PageLoadListener callback;

    ArtistListResponseHandler(ArtistGridAdapter adapter, boolean replaceItems, PageLoadListener callback) {
        this.adapter = adapter;
        this.replaceItems = replaceItems;
        this.callback = callback;
    }

    @Override
    public void onResult(int statusCode, Throwable error, Object response) {
        boolean success = false;
        // A non-array response leaves the list untouched and reports failure.
        if(response instanceof JSONArray) {
            // Cleared before parsing, so a parse error during a refresh leaves only the entries
            // read before the error.
            if(this.replaceItems) {
                this.adapter.items.clear();
            }
            try {
                JSONArray array = (JSONArray)response;
                for(int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    UserProfile artist = new UserProfile();
                    artist.parseUserData(data);
                    // Entries whose id is 0 are skipped.
                    if(artist.id != 0) {
                        this.adapter.items.add(artist);
                    }
                }
                success = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Notified even after a parse error, so the list shows whatever was added before it.
            this.adapter.notifyDataSetChanged();
        }
        if(this.callback != null) {
            // Also called with success false for a null, non-array or failed reply. The error
            // argument is not checked here, only the response type.
            this.callback.onPage(this.adapter, success);
        }
    }
}
