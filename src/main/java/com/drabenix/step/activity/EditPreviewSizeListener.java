/*
 * Links the image container's size callbacks to ActivityEdit.loadImage. Each call loads imagePath
 * again, so every repeated size change starts a new load.
 */
package com.drabenix.step.activity;

import com.drabenix.step.view.SizeChangeListener;

/**
 * Any size change of the image container loads the image at imagePath; the sizes are not used.
 */
class EditPreviewSizeListener implements SizeChangeListener {

	final ActivityEdit editor;

	EditPreviewSizeListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		editor.loadImage(editor.imagePath);
	}

}
