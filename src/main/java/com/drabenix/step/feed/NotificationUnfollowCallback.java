/*
 * Counterpart of the follow callback for an unfollow request. A JSONObject answer with no error
 * removes the user from the adapter's followed set. The row's button is then re-enabled, but only
 * if the row still shows that user.
 */
package com.drabenix.step.feed;

import org.json.JSONObject;

import com.drabenix.step.api.ApiResponseHandler;

class NotificationUnfollowCallback extends ApiResponseHandler {
	final FollowClickListener followClick;
	// The user tapped; the row may show another one by the time the answer comes.
	final long userId;
	
	NotificationUnfollowCallback(FollowClickListener followClick) {
		this.followClick = followClick;
		this.userId = followClick.holder.item.sourceId;
	}
	
	@Override
	protected void onResult(int statusCode, Throwable error, Object response) {
		boolean success = false;
		// A JSONObject response without an error counts as success. Only then is the id removed from
		// the shared followedIds set.
		if(error == null && response instanceof JSONObject) {
			success = true;
			followClick.holder.adapter.followedIds.remove(userId);
		}
		// The view is only touched if it is still bound to the same user, judged by the sourceId
		// tag. A failure takes back the selection the click made.
		if(userId == (Long) followClick.holder.followView.getTag()) {
			followClick.holder.followView.setClickable(true);
			// Selected means followed, so a success clears it and a failure leaves the button
			// selected again.
			followClick.holder.followView.setSelected(!success);
		}
	}
}
