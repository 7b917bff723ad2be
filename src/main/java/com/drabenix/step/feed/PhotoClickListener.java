package com.drabenix.step.feed;

import android.view.View;

import com.drabenix.step.activity.Navigator;

/**
 * Opens the photo of the item bound to the holder. The item is read at click time, so a reused row
 * opens its current photo.
 */
class PhotoClickListener implements View.OnClickListener {
	final ActivityViewHolder holder;
	final NotificationAdapter adapter;
	
	PhotoClickListener(ActivityViewHolder holder, NotificationAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Navigator.openPhoto(v.getContext(), holder.item.photoId);
	}
}
