/*
 * Sets the finished bitmap only when the view's tag still equals this item's photo URL, so a row
 * rebound to another photo keeps its own image. The tag is then cleared, and any later callback
 * for that view no longer matches.
 */
package com.drabenix.step.feed;

import android.graphics.Bitmap;

import com.drabenix.step.util.BitmapCallback;
import com.drabenix.step.util.StringUtils;

class ThumbnailSetCallback implements BitmapCallback {
	final ThumbnailLoadListener loader;
	
	ThumbnailSetCallback(ThumbnailLoadListener loader) {
		this.loader = loader;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap scaled) {
		if(StringUtils.equals(loader.item.photoUrl, (String) loader.view.getTag())) {
			loader.view.setImageBitmap(scaled);
			loader.view.setTag(null);
		}
	}
}
