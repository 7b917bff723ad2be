/*
 * Confirm button of the revert dialog: it resets the filters of the owning revert listener's
 * editor, then closes the dialog.
 */
package com.drabenix.step.activity;

import android.content.DialogInterface;

class RevertConfirmListener implements DialogInterface.OnClickListener {

	final EditRevertClickListener owner;

	RevertConfirmListener(EditRevertClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.editor.resetFilters();
		dialog.dismiss();
	}

}
