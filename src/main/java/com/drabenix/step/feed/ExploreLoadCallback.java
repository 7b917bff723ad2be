/*
 * Handles an explore or feed response. It clears the adapter's loading flag and tracked request,
 * reads the array from "explore_feed" or else "feed", and passes it to addFromJson with the
 * refresh flag. It then tells the listener whether loading succeeded.
 */
package com.drabenix.step.feed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drabenix.step.api.ApiResponseHandler;

class ExploreLoadCallback extends ApiResponseHandler {
	final FeedLoadListener listener;
	final ExploreFeedAdapter adapter;
	final boolean refresh;
	
	ExploreLoadCallback(ExploreFeedAdapter adapter, boolean refresh, FeedLoadListener l) {
		this.adapter = adapter;
		this.refresh = refresh;
		this.listener = l;
	}
	
	@Override
	public void onResult(int statusCode, Throwable error, Object response) {
		adapter.setLoading(false);
		// Clearing the request lets the next loadItems start without cancelling anything.
		adapter.request = null;
		boolean loaded = false;
		if(error == null) {
			// success
			try {
				JSONObject root = (JSONObject) response;
				JSONArray array = null;
				// If neither key is present the array stays null. addFromJson then only clears on
				// refresh, and loaded is still reported true.
				if(!root.isNull("explore_feed"))
					array = root.getJSONArray("explore_feed");
				else if(!root.isNull("feed"))
					array = root.getJSONArray("feed");
				adapter.addFromJson(array, refresh);
				loaded = true;
			} catch (JSONException e) {
				e.printStackTrace();
				adapter.notifyDataSetChanged();
			}
		}
		if(listener != null) {
			listener.onLoaded(adapter, loaded);
		}
	}
}
