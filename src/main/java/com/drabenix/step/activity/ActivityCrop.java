/*
 * Crop screen for one image, given either as the intent's data Uri or as a "path" extra. A remote
 * URL is loaded through Volley's request queue while the progress bar shows. A local file is
 * decoded at once and the progress bar is removed. Any other path, or a file that fails to decode,
 * closes the screen. The crop view is created in code and stretched to fill the content layout,
 * and the back, save, rotate and crop buttons all get listeners holding this activity.
 */
package com.drabenix.step.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.android.volley.toolbox.ImageRequest;
import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.util.BitmapUtils;
import com.drabenix.step.util.CacheFileUtil;
import com.drabenix.step.util.VolleyImageLoader;
import com.drabenix.step.view.MyCropImageView;

public class ActivityCrop extends ActivityBase {
	@Override
	public void onEvent(final Event event) {
		// event 145 closes this screen
		if (event.type == 145) {
			finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_activity_crop);
		// A value of -1 means no code was passed; any other value hides the "don't crop" button
		// below.
		code = getIntent().getIntExtra("code", -1);
		rootLayout = (ViewGroup) findViewById(R.id.layout_root);
		contentLayout = (ViewGroup) findViewById(R.id.layout_content);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new CropCancelClickListener(this));
		cropView = new MyCropImageView(this);
		contentLayout.addView(cropView);
		// Layout params exist only after addView, so the fill-parent sizing must come after it.
		final ViewGroup.LayoutParams params = cropView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		cropView.setLayoutParams(params);
		final View tvSave = findViewById(R.id.tv_dontcrop);
		tvSave.setOnClickListener(new CropSaveClickListener(this));
		findViewById(R.id.btn_rotate).setOnClickListener(new CropRotateClickListener(this));
		findViewById(R.id.tv_crop).setOnClickListener(new CropConfirmClickListener(this));

		if (code != -1) {
			tvSave.setVisibility(View.GONE);
		}

		final Uri uri = getIntent().getData();

		if (uri != null) {
			// The Uri is turned into a file path so both sources go through the same remote and
			// local checks.
			path = CacheFileUtil.getPathFromUri(this, uri);
		} else {
			path = getIntent().getStringExtra("path");
		}

		if (CacheFileUtil.isRemoteUrl(path)) {
			progressBar.bringToFront();
			// The image is decoded to at most 1024 by 1024 in RGB_565, and the result or any error
			// goes to the listeners, which hold this activity.
			VolleyImageLoader.getInstance().requestQueue
					.add(new ImageRequest(path, new CropImageListener(this),
							1024, 1024, Bitmap.Config.RGB_565,
							new CropErrorListener(this)));
		} else if (CacheFileUtil.isLocalFile(path)) {
			contentLayout.removeView(progressBar);
			// Nulled after removal so the field no longer refers to the removed view.
			progressBar = null;
			bitmap = BitmapUtils.decodeSampledFile(path,
					1024, 1024);

			if (bitmap == null) {
				finish();
			} else {
				cropView.setImage(new BitmapDrawable(getResources(),
						bitmap), 1600, 1600);
			}
		} else {
			finish();
		}
	}

	ViewGroup rootLayout;
	ViewGroup contentLayout;
	MyCropImageView cropView;
	ProgressBar progressBar;
	ImageButton backButton;
	int code;
	String path;
	Bitmap bitmap;
}
