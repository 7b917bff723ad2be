package com.drabenix.step.feed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.drabenix.step.activity.Navigator;

/**
 * Clickable span over the target name that opens the target's profile. The empty updateDrawState
 * drops the default underline and link color, so only ActivityItem's color span shows.
 */
class TargetLinkSpan extends ClickableSpan {
	final ActivityItem item;
	
	TargetLinkSpan(ActivityItem item) {
		this.item = item;
	}
	
	@Override
	public void onClick(View widget) {
		Navigator
			.openUserProfile(widget.getContext(), item.targetId, item.targetUsername);
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
	}
}
