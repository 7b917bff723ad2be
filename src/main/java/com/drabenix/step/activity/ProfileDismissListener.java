/*
 * Dismiss listener for a profile dialog; its onDismiss is empty, so closing the dialog has no side
 * effect.
 */
package com.drabenix.step.activity;

import android.content.DialogInterface;

class ProfileDismissListener implements DialogInterface.OnDismissListener {

    final ActivityProfile profile;

    ProfileDismissListener(ActivityProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
