/*
 * Click listener whose onClick does nothing; a view given it takes clicks without any action.
 */
package com.drabenix.step.activity;

import android.view.View;

class EditEmptyClickListener implements View.OnClickListener {
	final ActivityEdit editor;

	EditEmptyClickListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
	}
}
