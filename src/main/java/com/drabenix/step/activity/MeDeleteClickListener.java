/*
 * Delete button handler for the Me screen's recipes page. With at least one recipe selected it
 * asks for confirmation, wiring the dialog buttons to DeleteConfirmListener and
 * DeleteCancelListener, which reach the activity through this object; with nothing selected it
 * just leaves edit mode.
 */
package com.drabenix.step.activity;

import android.view.View;

import com.drabenix.step.R;

class MeDeleteClickListener implements View.OnClickListener {

    final ActivityMe activity;

    MeDeleteClickListener(ActivityMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.pagerAdapter.getSelectedRecipeCount() > 0) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(view.getContext());
            builder.setMessage(R.string.delete_tips);
            builder.setPositiveButton(R.string.OK, new DeleteConfirmListener(this));
            builder.setNegativeButton(R.string.Cancel, new DeleteCancelListener(this));
            android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            activity.stopEditing();
        }
    }
}
