package com.drabenix.step.feed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.drabenix.step.activity.Navigator;

/**
 * Clickable span over the source name that opens that user's profile. The empty updateDrawState
 * drops ClickableSpan's default underline and link color, leaving ActivityItem's color span.
 */
class SourceLinkSpan extends ClickableSpan {
	final ActivityItem item;
	
	SourceLinkSpan(ActivityItem item) {
		this.item = item;
	}
	
	@Override
	public void onClick(View widget) {
		Navigator
			.openUserProfile(widget.getContext(), item.sourceId, item.sourceUsername);
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
	}
}
