/*
 * Second step of deleting an own photo: closes the more-menu OptionDialog and asks for
 * confirmation in an AlertDialog. OK runs DeleteConfirmListener and Cancel runs
 * DeleteCancelListener, so nothing is deleted before OK.
 */
package com.drabenix.step.feed;

import android.app.AlertDialog;
import android.view.View;

import com.drabenix.step.R;
import com.drabenix.step.view.OptionDialog;

class DeleteClickListener implements View.OnClickListener {
    final PhotoViewHolder holder;
    final OptionDialog dialog;

    DeleteClickListener(PhotoViewHolder holder, OptionDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(R.string.delete_tips);
        builder.setPositiveButton(R.string.OK, new DeleteConfirmListener(this));
        builder.setNegativeButton(R.string.Cancel, new DeleteCancelListener(this));
        builder.create().show();
    }
}
