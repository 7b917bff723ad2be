/*
 * Handles the copy button on the share screen. It trims the description typed into the share input
 * and passes it, with the image path, to ShareHelper.copyText using the tapped view's context.
 */
package com.drabenix.step.activity;

import android.view.View;

import com.drabenix.step.util.ShareHelper;
import com.drabenix.step.util.StringUtils;

class ShareCopyClick implements View.OnClickListener {

    final ActivityShare share;
    final String imagePath;

    ShareCopyClick(ActivityShare share, String imagePath) {
        this.share = share;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        String dscr = StringUtils.trim(share.descInput.getText().toString());
        ShareHelper.copyText(v.getContext(), imagePath, dscr);
    }
}
