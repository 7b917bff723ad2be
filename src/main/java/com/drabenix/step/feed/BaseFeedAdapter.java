/*
 * Base for photo feeds. It keeps an ordered list and an id-to-Photo map in step: positions come
 * from the list and id lookups from the map. Each of addItem, removeById, addFromJson, clearItems
 * and removeViewHolder updates both structures and then notifies RecyclerView. onEvent copies
 * count changes for event types 17 to 19 and removes photos on type 21. Subclasses supply
 * loadItems, view creation and binding.
 */
package com.drabenix.step.feed;

import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;
import com.drabenix.step.photo.Photo;

public abstract class BaseFeedAdapter extends RecyclerView.Adapter implements EventListener {
	
	/**
	 * Raw types, so entries are cast to Photo where read. Holds the same photos as items, keyed by
	 * id.
	 */
	protected LongSparseArray itemsById = new LongSparseArray();
	protected List items = new ArrayList();
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return null;
	}
	
	public abstract void loadItems(boolean refresh, FeedLoadListener l);
	
	public void addItem(int position, Photo p) {
		// Null photos and id 0 are ignored, and id 0 is also what indexOfId treats as absent.
		if(p == null || p.id == 0)
			return;
		itemsById.put(p.id, p);
		items.add(position, p);
		notifyItemRangeInserted(position, 1);
	}
	
	public void removeById(long id) {
		if(id != 0) {
			int index = indexOfId(id);
			if(index > -1) {
				itemsById.remove(id);
				items.remove(index);
				// When the list becomes empty a full refresh is sent instead of a one-row removal.
				if(items.size() > 0)
					notifyItemRangeRemoved(index, 1);
				else notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
	}
	
	@Override
	public void onEvent(Event e) {
		if(e.getSource() == this)
			return;
		switch (e.type) {
		// counts of a photo changed
		case 17:
		case 18:
		case 19:
			if(e.payload instanceof Photo) {
				Photo photo = (Photo) e.payload;
				// Only the three counts are copied into the instance already held, so the listed
				// object is updated in place and its other fields stay as they were.
				Photo existed = (Photo) itemsById.get(photo.id);
				if(existed != null) {
					existed.photoCommentsCount = photo.photoCommentsCount;
					existed.photoGrabsCount = photo.photoGrabsCount;
					existed.photoLikesCount = photo.photoLikesCount;
					int index = indexOfId(photo.id);
					notifyItemRangeChanged(index, 1);
				}
			}
			break;
		// photo removed
		case 21:
			if(e.payload instanceof Photo) {
				Photo p = (Photo) e.payload;
				removeById(p.id);
			}
			break;
		}
	}
	
	protected void addFromJson(JSONArray array, boolean refresh) {
		if(refresh) {
			items.clear();
			itemsById.clear();
			// Refresh clears and notifies before adding, so the insert range below starts at 0.
			notifyDataSetChanged();
		}
		if(array == null || array.length() == 0) {
			return;
		}
		// Example: with 10 items loaded and a page of 5 containing 2 known ids, 3 photos are added
		// and the range inserted is (10, 3).
		int prevLastIndex = items.size();
		for(int i = 0; i < array.length(); i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				Photo photo = new Photo(obj);
				// Photos whose id is already in the map are skipped, so an overlapping page adds
				// only new ones.
				if(photo != null && (itemsById.get(photo.id) == null)) {
					items.add(photo);
					itemsById.put(photo.id, photo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		notifyItemRangeInserted(prevLastIndex, items.size() - prevLastIndex);
		
	}
	
	protected int indexOfId(long id) {
		// 0 never matches, and -1 means not found.
		if(id == 0)
			return -1;
		for(int i = 0; i < items.size(); i++) {
			Photo p = (Photo) items.get(i);
			if(p != null && p.id == id)
				return i;
		}
		return -1;
	}
	
	public Photo getItem(int position) {
		// Positions at or past the end return null.
		if(position < items.size())
			return (Photo) items.get(position);
		else return null;
	}
	
	public List getItems() {
		return items;
	}
	
	protected void clearItems() {
		items.clear();
		itemsById.clear();
		notifyDataSetChanged();
	}
	
	void removeViewHolder(RecyclerView.ViewHolder vh) {
		int pos = vh.getAdapterPosition();
		// getAdapterPosition is -1 for an unbound holder, which this check rejects.
		if(pos >= 0 && pos < items.size()) {
			Photo p = (Photo) items.remove(pos);
			if(p != null) {
				itemsById.remove(p.id);
				if(items.size() > 0)
					notifyItemRangeRemoved(pos, 1);
				else notifyDataSetChanged();
			}
		}
	}
}
