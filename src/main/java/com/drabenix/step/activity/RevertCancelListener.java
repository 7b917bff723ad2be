/*
 * Cancel button of the revert dialog: closes it and leaves every filter as it was; the owner field
 * is not read.
 */
package com.drabenix.step.activity;

import android.content.DialogInterface;

class RevertCancelListener implements DialogInterface.OnClickListener {

	final EditRevertClickListener owner;

	RevertCancelListener(EditRevertClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
