/*
 * Negative-button handler for the recipe delete confirmation; it only closes the dialog and leaves
 * the selection and edit mode as they are.
 */
package com.drabenix.step.activity;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final MeDeleteClickListener parent;

    DeleteCancelListener(MeDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
