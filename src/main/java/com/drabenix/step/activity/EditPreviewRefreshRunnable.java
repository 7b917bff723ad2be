package com.drabenix.step.activity;

/**
 * Puts sourceBitmap in both the filtered and the original view, so press-to-compare shows the
 * same image.
 */
class EditPreviewRefreshRunnable implements Runnable {

	final ActivityEdit editor;

	EditPreviewRefreshRunnable(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		editor.gpuImageView.setImage(editor.sourceBitmap);
		editor.sourceImageView.setImageBitmap(editor.sourceBitmap);
	}

}
