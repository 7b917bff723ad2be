/*
 * Runs the edit screen's save-and-share step when submit is clicked.
 */
package com.drabenix.step.activity;

import android.view.View;

class EditSubmitClickListener implements View.OnClickListener {

    final ActivityEdit edit;

    EditSubmitClickListener(ActivityEdit activity) {
        edit = activity;
    }

    @Override
    public void onClick(View v) {
        // All submission logic lives in ActivityEdit.saveAndShare.
        edit.saveAndShare();
    }
}
