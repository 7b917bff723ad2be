package com.drabenix.step.activity;

import android.view.View;

/**
 * Click handler with no action; setting it still makes the view clickable.
 */
class EditNoopClickListener implements View.OnClickListener {
	final ActivityEdit editor;

	EditNoopClickListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
	}
}
