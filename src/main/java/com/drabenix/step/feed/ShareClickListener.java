/*
 * Shares an own photo from the more menu. It closes the dialog, writes the bitmap ImageLoader has
 * cached for the photo's big image to a cache file, and hands that file's path to ShareHelper.
 */
package com.drabenix.step.feed;

import android.graphics.Bitmap;
import android.view.View;

import com.drabenix.step.util.BitmapUtils;
import com.drabenix.step.util.CacheFileUtil;
import com.drabenix.step.util.ImageLoader;
import com.drabenix.step.util.ShareHelper;
import com.drabenix.step.view.OptionDialog;

import java.io.File;

class ShareClickListener implements View.OnClickListener {
    final PhotoViewHolder holder;
    final OptionDialog dialog;

    ShareClickListener(PhotoViewHolder holder, OptionDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        Bitmap cachedImage = ImageLoader.getInstance().getCachedBitmap(this.holder.item.bigImageUrl);
        // If the image is not cached yet, the tap does nothing.
        if(cachedImage != null) {
            File dest = CacheFileUtil.getCacheFile("share.jpg");
            BitmapUtils.saveToFile(cachedImage, 60, dest);
            // Shares only if the file exists after the write; the same share.jpg name is used each
            // time.
            if (dest.exists()) {
                ShareHelper.shareImage(view.getContext(), dest.getAbsolutePath(), "Share from STEP");
            }
        }
    }
}
