/*
 * Runs once deletion is confirmed: closes the dialog, sends the delete request with no result
 * listener, drops the holder from the adapter right away, and posts an event carrying the deleted
 * photo.
 */
package com.drabenix.step.feed;

import android.content.DialogInterface;

import com.drabenix.step.event.EventDispatcher;
import com.drabenix.step.photo.PhotoApi;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        PhotoApi.delete(this.parent.holder.item.id, null);
        this.parent.holder.adapter.removeViewHolder(this.parent.holder);
        EventDispatcher.getInstance().post(21, this.parent.holder.item, 1L, this.parent.holder.adapter);
    }
}
