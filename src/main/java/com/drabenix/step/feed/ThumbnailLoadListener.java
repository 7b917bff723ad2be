/*
 * Receives the downloaded thumbnail from Volley and passes it to the app's ImageLoader. That
 * loader is given a cache key built from the photo URL, the photo text, and a ThumbnailSetCallback
 * that finally sets the image.
 */
package com.drabenix.step.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.util.ImageLoader;

class ThumbnailLoadListener implements Response.Listener<Bitmap> {
	final ActivityViewHolder holder;
	final ActivityItem item;
	final ImageView view;
	
	ThumbnailLoadListener(ActivityViewHolder holder, ActivityItem item, ImageView view) {
		this.holder = holder;
		this.item = item;
		this.view = view;
	}
	
	@Override
	public void onResponse(Bitmap response) {
		// The cache key is the URL produced by Photo.makeSmallImageUrl from photoUrl, not photoUrl
		// itself.
		String cacheKey = Photo.makeSmallImageUrl(item.photoUrl);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.loadBitmap(response, cacheKey, item.photoText, new ThumbnailSetCallback(this));
	}
}
