/*
 * Negative button of the delete confirmation built by DeleteClickListener; it only dismisses the
 * dialog and leaves the photo alone.
 */
package com.drabenix.step.feed;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    DeleteCancelListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
