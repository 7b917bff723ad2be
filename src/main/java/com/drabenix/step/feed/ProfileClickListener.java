package com.drabenix.step.feed;

import android.view.View;

import com.drabenix.step.activity.Navigator;

/**
 * Opens the source user's profile for the item bound at click time, passing both the id and the
 * username.
 */
class ProfileClickListener implements View.OnClickListener {
	final ActivityViewHolder holder;
	final NotificationAdapter adapter;
	
	ProfileClickListener(ActivityViewHolder holder, NotificationAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Navigator.openUserProfile(v.getContext(), holder.item.sourceId,
			holder.item.sourceUsername);
	}
}
