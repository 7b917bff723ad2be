/*
 * Button listener that closes the dialog it belongs to and changes nothing else on the profile
 * screen.
 */
package com.drabenix.step.activity;

import android.content.DialogInterface;

class PasswordDialogCancelClick implements DialogInterface.OnClickListener {

    final ActivityProfile profile;

    PasswordDialogCancelClick(ActivityProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
