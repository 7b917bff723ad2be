/*
 * Dialog button handler for the profile screen whose only action is to dismiss the dialog it was
 * clicked in.
 */
package com.drabenix.step.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final ActivityProfile activity;

    DialogDismissListener(ActivityProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
