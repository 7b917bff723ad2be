package com.drabenix.step.activity;

import com.drabenix.step.view.EditScrollCallback;

/**
 * Any size change of the image container loads the image at imagePath; the sizes are not used.
 */
class EditPreviewSizeListener implements EditScrollCallback {

	final ActivityEdit editor;

	EditPreviewSizeListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onScrollChanged(int w, int h, int oldw, int oldh) {
		editor.loadImage(editor.imagePath);
	}

}
