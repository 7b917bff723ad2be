/*
 * Lets the user add a description and post an edited photo, with a scaled preview and a progress
 * bar. onCreate needs the edited-path and original-path extras and a preview that decodes,
 * otherwise it closes. The share button's handler gets the original path and the recipe. upload
 * makes a 160-pixel thumbnail and passes both bitmaps to ImageUploader, with a listener that also
 * holds the description, recipe and full size. The home action broadcasts event 145 and then opens
 * the home screen.
 */
package com.drabenix.step.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventDispatcher;
import com.drabenix.step.photo.ImageUploader;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.util.BitmapUtils;
import com.drabenix.step.util.StringUtils;

public class ActivityShare extends ActivityBase {
	ImageView photoView;
	EditText descInput;
	TextView moreButton, shareButton;
	View progressView;
	Photo photo;
    boolean posted;

	/**
	 * Draws progress as a bar whose width is the clamped ratio of the share button's width.
	 * Example: a 400-pixel button at ratio 0.25 gives 100 pixels, and 1.5 is clamped to 1 and
	 * fills the button.
	 */
	void setProgress(float ratio) {
		ratio = Math.min(Math.max(ratio, 0), 1);
		int width = Math.max(0, shareButton.getWidth()); 
		width = (int) (width * ratio);
		ViewGroup.LayoutParams params = progressView.getLayoutParams();
		params.width = width;
		progressView.setLayoutParams(params);
	}

	void upload(Bitmap bitmap, String desc, String recipe) {
		// The width and height given to the listener are those of the full bitmap, taken before it
		// is scaled to a thumbnail.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int thumbnailSize = 160;
		Bitmap thumbnail = BitmapUtils.scaleToFitInside(bitmap, thumbnailSize, thumbnailSize);
		// Starting at 0.01 makes the bar visible as soon as the upload starts, for example 4
		// pixels on a 400-pixel button.
		setProgress(0.01f);
		ShareUploadListener listener = new ShareUploadListener(this, recipe, desc, width, height);
		ImageUploader.uploadPhoto(bitmap, thumbnail, listener);
	}

	@Override
	public void onEvent(Event event) {
        switch (event.type) {
        case 145:
        	finish();
        	break;
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.m_activity_share);
		setupToolbar("Share").setTitle(R.string.Share);

		photoView = (ImageView) findViewById(R.id.iv_photo);
		descInput = (EditText) findViewById(R.id.et_desc);
		shareButton = (TextView) findViewById(R.id.tv_share);
		moreButton = (TextView) findViewById(R.id.tv_more);
		progressView = findViewById(R.id.progress);

		String editedPath = getIntent().getStringExtra("path");
		if (StringUtils.isEmpty(editedPath)) {
			finish();
			return;
		}
		String originalPath = getIntent().getStringExtra("path_ori");
		if (StringUtils.isEmpty(originalPath)) {
			finish();
			return;
		}

		// load preview image
		Bitmap bitmap = BitmapUtils.decodeSampledFile(editedPath, 160, 160);
		if (bitmap == null) {
			finish();
			return;
		}

		String recipe = getIntent().getStringExtra("recipe");
		Resources resources = getResources();
		int maxSize = resources.getDimensionPixelSize(R.dimen.share_photo_thumb_size);

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Fits the preview into a maxSize box keeping its proportions; with a positive maxSize the
		// test amounts to height < width. Example: a 160x120 preview with maxSize 200 becomes
		// 200x150, and a square preview takes the else branch and becomes maxSize on both sides.
		if (height * maxSize < width * maxSize) { // landscape image
			height = height * maxSize / width;
			width = maxSize;
		} else {
			width = width * maxSize / height;
			height = maxSize;
		}

		photoView.setImageBitmap(bitmap);
		ViewGroup.LayoutParams params = photoView.getLayoutParams();
		params.width = width;
		params.height = height;
		photoView.setLayoutParams(params);

		// Sharing works from the original file, while the more action gets the edited file.
		shareButton.setOnClickListener(new ShareSubmitClick(this, originalPath, recipe));
		moreButton.setOnClickListener(new ShareCopyClick(this, editedPath));

		setProgress(0.0f);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu resource file.
		getMenuInflater().inflate(R.menu.share, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_home:
			// Event 145 makes the screens that finish on it close before the home screen opens.
			Event event = new Event(145, null, this);
			EventDispatcher.getInstance().dispatchAt(event, 1L);

			Navigator.openHome(this);
		}
		return super.onOptionsItemSelected(item);
	}

}
