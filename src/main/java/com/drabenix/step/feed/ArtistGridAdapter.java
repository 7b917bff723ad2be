/*
 * Grid adapter for artist profiles in three columns. Position 0 is a leading cell with no artist,
 * and artists fill positions 1 to n. The count is rounded up so the last row is full, and the
 * extra cells bind with a null artist. Event type 69 carrying an artist id rebinds that artist's
 * cell. loadArtists hands the fetched list to ArtistListResponseHandler.
 */
package com.drabenix.step.feed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.api.ApiClient;
import com.drabenix.step.db.LotoUpdate;
import com.drabenix.step.db.UpdateStore;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;
import com.drabenix.step.photo.UserProfile;
import com.drabenix.step.util.DrawableUtils;
import com.drabenix.step.util.TimeAgoUtils;

import java.util.ArrayList;

public class ArtistGridAdapter extends RecyclerView.Adapter implements EventListener {
	
	ArrayList<UserProfile> items = new ArrayList<UserProfile>();
	int cellWidth, cellHeight;
	Drawable placeholder;
	
	UpdateStore updateStore = new UpdateStore();
	
	@Override
	public int getItemCount() {
		// n artists plus the leading cell, rounded up to a multiple of 3. Example: 4 artists give
		// (4+1+2)/3*3 = 6 cells: leading cell, 4 artists, 1 blank. 0 artists give 3.
		return (items.size() + 1 + 2) / 3 * 3;
	}
	
	boolean hasNewPosts(UserProfile artist) {
		long remoteTime = TimeAgoUtils.parseTimeMillis(artist.lastPhotoDate);
		LotoUpdate localUpdate = updateStore.findLatest(1, artist.id);
		// With no local record the local time is 0, so any positive remote time counts as new.
		long localTime = localUpdate != null ? localUpdate.getUpdateTime() : 0;
		return localTime < remoteTime;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(placeholder == null)
			placeholder = DrawableUtils.getDrawableCompat(parent, R.drawable.thumb_profile_pic_big);
		// Example: a parent 302 px wide gives (300)/3 = 100 px square cells. The size is
		// recomputed on each view creation and shared by every later bind.
		int thumbSize = (parent.getWidth() - 2) / 3;
		cellWidth = cellHeight = thumbSize;
		View view = View.inflate(parent.getContext(), R.layout.m_recycler_cell_artist, null);
		RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(thumbSize, thumbSize);
		view.setLayoutParams(lp);
		return new ArtistViewHolder(this, view);
	}
	
	public void refreshArtist(long id) {
		for(int i = 0; i < items.size(); i++) {
			UserProfile item = items.get(i);
			if(item != null && item.id == id) {
				// i + 1 accounts for the leading cell at position 0.
				if(items.size() > 1)
					notifyItemRangeChanged(i + 1, 1);
				else notifyDataSetChanged();
				break;
			}
		}
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder cellHolder, int position) {
		if(!(cellHolder instanceof ArtistViewHolder))
			return;
		UserProfile item = getItem(position);
		ArtistViewHolder holder = (ArtistViewHolder) cellHolder;
		holder.bind(position, item, cellWidth, cellHeight);
	}
	
	@Override
	public void onEvent(Event e) {
		// Events this adapter posted itself are ignored.
		if(e.getSource() == this)
			return;
		switch (e.type) {
		case 69:
			if(e.payload instanceof Long) {
				refreshArtist((Long) e.payload);
			}
			break;
		}
	}
	
	public void loadArtists(boolean refresh, final PageLoadListener l) {
		
		String url = "/api/v1/getartistusers.json";
		ApiClient.get(url, null, new ArtistListResponseHandler(this, refresh, l));
		
	}
	
	public UserProfile getItem(int position) {
		// Maps a position to list index position-1. Position 0 and trailing blank cells return
		// null.
		if(position > 0 && position < items.size() + 1)
			return items.get(position - 1);
		return null;
	}
	
}
