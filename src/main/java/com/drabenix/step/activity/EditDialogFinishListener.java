/*
 * Dialog button handler that finishes the editor activity, closing the editing screen whichever
 * button index it is bound to.
 */
package com.drabenix.step.activity;

import android.content.DialogInterface;

class EditDialogFinishListener implements DialogInterface.OnClickListener {

	final ActivityEdit editor;

	EditDialogFinishListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		editor.finish();
	}
}
