/*
 * Holds the views of one notification row. It wires the click listeners once in the constructor
 * and fills the views for each item in bind. The listeners read the holder's item field at click
 * time, so a reused row acts on its current item, not the one it was created for. bind hides the
 * photo and follow views first, then shows at most one of them according to actType.
 */
package com.drabenix.step.feed;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.util.StringUtils;
import com.drabenix.step.util.VolleyImageLoader;
import com.drabenix.step.view.RoundCornerImageView;

class ActivityViewHolder extends RecyclerView.ViewHolder {
	final NotificationAdapter adapter;
	ImageView photoView, followView, profileView;
	ViewGroup parent;
	TextView messageView;
	/**
	 * Null until bind runs. The click listeners dereference it.
	 */
	ActivityItem item;
	
	@SuppressWarnings("deprecation")
	public ActivityViewHolder(NotificationAdapter adapter, ViewGroup parent, View itemView) {
		super(itemView);
		this.adapter = adapter;
		this.parent = parent;
		
		photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
		followView = (ImageView) itemView.findViewById(R.id.iv_followstatus);
		profileView = (RoundCornerImageView) itemView.findViewById(R.id.iv_profile);
		messageView = (TextView) itemView.findViewById(R.id.tv_message);
		
		profileView.setOnClickListener(new ProfileClickListener(this, adapter));
		photoView.setOnClickListener(new PhotoClickListener(this, adapter));
		followView.setOnClickListener(new FollowClickListener(this, adapter));
	}
	
	@SuppressWarnings("deprecation")
	void bind(ActivityItem data) {
		this.item = data;
		// Holders are reused, so views shown for a previous item must be hidden again before each
		// bind.
		photoView.setVisibility(View.GONE);
		followView.setVisibility(View.GONE);
		// With a null item both side views stay hidden, and the message and avatar keep their
		// previous content.
		if (item == null)
			return;
		// bind event message
		
		CharSequence pretty = item.buildText(
			parent.getResources().getColor(R.color.material_primary),
			parent.getResources().getColor(R.color.activity_time));
		messageView.setText(pretty);
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		
		// The default avatar is set before the asynchronous load, so a reused row does not show
		// the previous user's picture while the new one loads.
		profileView.setImageDrawable(adapter.defaultAvatar);
		VolleyImageLoader.display(profileView, item.sourceThumbnailUrl);
		
		switch (data.actType) {
		case 1:
		case 3:
		case 4:
			// activities on a photo show its thumbnail
			photoView.setVisibility(View.VISIBLE);
			boolean hasImage = !StringUtils.isEmpty(data.photoUrl);
			if(hasImage) {
				photoView.setClickable(true);
				photoView.setImageResource(R.drawable.thumb_preload);
				// The tag records which URL this view expects. ThumbnailSetCallback compares it,
				// so a late bitmap for an earlier item is not applied.
				photoView.setTag(data.photoUrl);
				VolleyImageLoader imageLoader = VolleyImageLoader.getInstance();
				imageLoader.loadSmallBitmap(data.photoUrl, new ThumbnailLoadListener(this, data, photoView),
					photoView.getWidth(), photoView.getHeight(), Bitmap.Config.RGB_565, null);
			}
			else {
				// show thumb_pic_lost and make it unclickable
				photoView.setImageResource(R.drawable.thumb_pic_lost);
				// No URL: the lost-picture image is shown and clicks on it are disabled.
				photoView.setClickable(false);
			}
			break;
		case 2:
			// follow activity: follow button only on own activities
			if(item.isMeActivity) {
				followView.setVisibility(View.VISIBLE);
				// The tag holds the source id. The selected state mirrors whether the adapter's
				// followedIds contains it, and FollowClickListener reads that state to choose
				// follow or unfollow.
				followView.setTag(item.sourceId);
				followView.setClickable(true);
				followView.setSelected(adapter.followedIds.contains(item.sourceId));
			}
			break;
		}
	}
}
