/*
 * Login button handler for the profile screen's sign-in dialog. It reads account and password from
 * the dialog's fields, shows a toast and returns without dismissing when the account is empty or
 * the password is shorter than six characters, and otherwise dismisses the dialog and passes both
 * values to the activity's login.
 */
package com.drabenix.step.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.drabenix.step.R;
import com.drabenix.step.util.StringUtils;
import com.drabenix.step.util.ToastUtils;

class ProfileLoginDialogListener implements DialogInterface.OnClickListener {

    final ActivityProfile activity;

    ProfileLoginDialogListener(ActivityProfile activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int id) {
        android.support.v7.app.AlertDialog de = (android.support.v7.app.AlertDialog)dialog;
        EditText etEmailOrUsername = (EditText)de.findViewById(R.id.et_account);
        EditText etPassword = (EditText)de.findViewById(R.id.et_password);
        String accountName = etEmailOrUsername.getText().toString();
        String password = etPassword.getText().toString();
        if(StringUtils.isEmpty(accountName)) {
            ToastUtils.showToast(activity, R.string.username_choose_tips);
            etEmailOrUsername.forceLayout();
            return;
        }
        int len = StringUtils.length(password);
        // Example: a five-character password shows the length tip; six or more characters go on to
        // login.
        if(len < 6) {
            ToastUtils.showToast(activity, R.string.password_length_tips);
            return;
        }
        dialog.dismiss();
        activity.login(accountName, password);
    }
}
