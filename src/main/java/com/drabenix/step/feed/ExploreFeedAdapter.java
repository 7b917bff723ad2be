/*
 * Photo feed whose endpoint depends on feedType: 1 is explore with byFeatured, 0 and unknown
 * values are explore, 2 is feed, 3 is reportfeed. Pages are requested by index, equal to the
 * number of items already held. One request is tracked at a time, and ExploreLoadCallback clears
 * it when done. New-photo events (type 20) are inserted at the top only when feedType is 2.
 */
package com.drabenix.step.feed;

import com.drabenix.step.api.ApiClient;
import com.drabenix.step.event.Event;
import com.drabenix.step.photo.Photo;

public class ExploreFeedAdapter extends PhotoFeedAdapter {
	public int feedType = 1;
	public com.loopj.android.http.AsyncHttpClient request;
	
	public ExploreFeedAdapter(int feedType) {
		super();
		this.feedType = feedType;
	}
	
	@Override
	public void onEvent(Event e) {
		if(e.getSource() == this)
			return;
		else switch (e.type) {
		// new photo posted
		case 20:
			if(e.payload instanceof Photo) {
				Photo photo = (Photo) e.payload;
				if(feedType == 2) {
					addItem(0, photo);
				}
			}
			break;
		default:
			super.onEvent(e);
		}
	}
	
	@Override
	public void loadItems(boolean refresh, FeedLoadListener l) {
		
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		
		// Example: with 40 items loaded, the next page starts at index 40. Refresh starts at 0.
		params.put("index", refresh ? 0 : items.size());
		String url = null;
		
		switch (feedType) {
		case 1:
			// Type 1 adds byFeatured and then uses case 0's URL.
			params.put("byFeatured", 1);
			//$FALL-THROUGH$
		case 0:
			url = "/api/v1/explore.json";
			break;
		case 2:
			url = "/api/v1/feed.json";
			break;
		case 3:
			url = "/api/v1/reportfeed.json";
			break;
		default:
			url = "/api/v1/explore.json";
			break;
		}
		
		// The list is emptied before the request, so it shows no items while loading.
		if(refresh)
			clearItems();
		
		// Any pending request is passed to cancelAllRequests(true) and dropped, so at most one request is tracked.
		if(request != null) {
			request.cancelAllRequests(true);
			request = null;
		}
		// ExploreLoadCallback sets the flag back to false.
		setLoading(true);
		
		request = ApiClient.get(url, params, new ExploreLoadCallback(this, refresh, l));
		
	}
}
