package com.drabenix.step.activity;

import android.view.View;

/**
 * Back control; leaves all handling to the editor's confirmStartOver.
 */
class EditBackClickListener implements View.OnClickListener {

	final ActivityEdit editor;

	EditBackClickListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.confirmStartOver();
	}

}
