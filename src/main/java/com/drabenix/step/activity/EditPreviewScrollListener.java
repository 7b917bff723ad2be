package com.drabenix.step.activity;

import com.drabenix.step.view.EditScrollCallback;

/**
 * Any scroll re-syncs the editor to scrollAnchor; the offsets passed in are not used.
 */
class EditPreviewScrollListener implements EditScrollCallback {

	final ActivityEdit editor;

	EditPreviewScrollListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		editor.syncScroll(editor.scrollAnchor);
	}

}
