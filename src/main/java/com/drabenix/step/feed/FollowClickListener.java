/*
 * Toggles following of the row's source user. The button's selected state means the user is
 * followed, so a click calls unfollow when selected and follow otherwise.
 */
package com.drabenix.step.feed;

import android.view.View;

import com.drabenix.step.photo.FollowApi;

class FollowClickListener implements View.OnClickListener {
	final ActivityViewHolder holder;
	final NotificationAdapter adapter;
	
	FollowClickListener(ActivityViewHolder holder, NotificationAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if(v.isSelected())
			FollowApi.unfollow(holder.item.sourceId, new NotificationUnfollowCallback(this));
		else FollowApi.follow(holder.item.sourceId, new NotificationFollowCallback(this));
		// Clicks are disabled and the selected state is flipped right away, before the server
		// replies.
		v.setClickable(false);
		v.setSelected(!v.isSelected());
	}
}
