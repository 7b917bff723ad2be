package com.drabenix.step.activity;

import com.drabenix.step.view.SizeChangeListener;

/**
 * Any size change of the image container loads the image at imagePath; the sizes are not used.
 */
class EditPreviewScrollListener implements SizeChangeListener {

	final ActivityEdit editor;

	EditPreviewScrollListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onSizeChanged(int l, int t, int oldl, int oldt) {
		editor.loadImage(editor.imagePath);
	}

}
