/*
 * Positive-button handler for the recipe delete confirmation: it closes the dialog, removes the
 * selected recipes through the Me pager adapter, then takes the activity out of edit mode.
 */
package com.drabenix.step.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final MeDeleteClickListener parent;

    DeleteConfirmListener(MeDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        parent.activity.pagerAdapter.deleteSelectedRecipes();
        parent.activity.stopEditing();
    }
}
