/*
 * Validates the three fields of the change-password dialog when its confirm button is pressed.
 * Only when every check passes does it close the dialog and ask the profile activity to change the
 * password. The checks run in a fixed order, and the first one that fails shows a centered toast
 * and stops the rest.
 */
package com.drabenix.step.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.drabenix.step.R;
import com.drabenix.step.util.StringUtils;
import com.drabenix.step.util.ToastUtils;

class PasswordChangeConfirmClick implements DialogInterface.OnClickListener {

    final ActivityProfile profile;

    PasswordChangeConfirmClick(ActivityProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Casting to AlertDialog means this listener works only on a dialog of that type; any other throws
        // ClassCastException.
        AlertDialog passwordDialog = (AlertDialog) dialog;
        // findViewById returns null if the dialog layout lacks one of these ids, and the getText
        // calls below would then throw.
        EditText currentField = (EditText) passwordDialog.findViewById(R.id.et_password);
        EditText newPasswordField = (EditText) passwordDialog.findViewById(R.id.et_password_new);
        EditText confirmPasswordField = (EditText) passwordDialog.findViewById(R.id.et_password_con);

        String currentPassword = currentField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        String confirmedPassword = confirmPasswordField.getText().toString();

        if (StringUtils.isEmpty(currentPassword)) {
            ToastUtils.showCenteredToast(profile, R.string.password_enter_tips);

        } else if (StringUtils.length(newPassword) < 6) {
            ToastUtils.showCenteredToast(profile, R.string.password_length_tips);

        } else if (!StringUtils.equals(newPassword, confirmedPassword)) {
            ToastUtils.showCenteredToast(profile, R.string.password_match_tips);
            // Only the confirmation field is cleared and focused, so the user retypes that one
            // while the new password is kept.
            confirmPasswordField.setText("");
            confirmPasswordField.requestFocus();

        } else {
            // The entered values were already copied into strings, so dismissing before
            // changePassword loses nothing.
            dialog.dismiss();
            profile.changePassword(currentPassword, newPassword);
        }
    }
}
