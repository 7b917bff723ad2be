/*
 * Dialog button handler that only dismisses the dialog; the editor it holds is not read on click.
 */
package com.drabenix.step.activity;

import android.content.DialogInterface;

class EditDialogDismissListener implements DialogInterface.OnClickListener {

	final ActivityEdit editor;

	EditDialogDismissListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
