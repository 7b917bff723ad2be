/*
 * Lets the user compare against the unfiltered image while pressing the preview, by making the
 * filtered view fully transparent on press and opaque again on release.
 */
package com.drabenix.step.activity;

import android.view.MotionEvent;
import android.view.View;

class EditPreviewTouchListener implements View.OnTouchListener {

	final ActivityEdit editor;

	EditPreviewTouchListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hide the filtered preview while pressed to show the original
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			editor.gpuImageView.setAlpha(0.0f);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			editor.gpuImageView.setAlpha(1.0f);
		}
		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
