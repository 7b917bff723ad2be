/*
 * Shows one grab as a photo cell with a checkbox that is visible only while the adapter is in
 * selection mode. bind draws a padded placeholder first, then uses a cached thumbnail if one
 * exists, or else starts a download whose listener and callback replace the placeholder. A tap
 * either toggles the photo's id in the adapter's shared selection set and reports the new count,
 * or opens the recipe screen through Navigator.
 */
package com.drabenix.step.feed;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.drabenix.step.R;
import com.drabenix.step.activity.Navigator;
import com.drabenix.step.db.LotoGrab;
import com.drabenix.step.photo.PhotoThumbnails;
import com.drabenix.step.util.StringUtils;
import com.drabenix.step.util.VolleyImageLoader;

class LotoGrabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final LotoGrabAdapter adapter;
    ImageView photo;
    CheckBox checkBox;
    LotoGrab grab;

    public LotoGrabViewHolder(LotoGrabAdapter adapter, View root) {
        super(root);
        this.adapter = adapter;
        photo = (ImageView) root.findViewById(R.id.iv_photo);
        checkBox = (CheckBox) root.findViewById(R.id.cb_selected);
        // The checkbox is not clickable, so taps reach the root, and onClick keeps the box and the
        // selection set in step.
        checkBox.setVisibility(View.GONE);
        checkBox.setClickable(false);
        root.setOnClickListener(this);
    }

    public void bind(LotoGrab grab, int cellWidth, int cellHeight) {
        checkBox.setVisibility(adapter.selectable ? View.VISIBLE : View.GONE);
        // Checked state comes from the shared set keyed by photo id, so it stays correct when
        // holders are recycled.
        checkBox.setChecked(adapter.selectedIds.contains(grab.getPhotoId()));
        this.grab = grab;
        // The placeholder is inset by a fifth of the cell width: a 270px cell gets 54px of padding
        // on each side.
        int pad = cellWidth / 5;
        this.photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.photo.setPadding(pad, pad, pad, pad);
        this.photo.setImageDrawable(adapter.placeholder);
        // LotoGrabImageCallback compares this tag with the URL its load started for, so it must be
        // set before any download begins.
        this.photo.setTag(grab.getPhotoUrl());
        String imageUrl = grab.getPhotoUrl();
        String recipe = grab.getRecipe();
        if (!StringUtils.isEmpty(imageUrl)) {
            // A cached thumbnail skips the network and is shown edge to edge at once.
            Bitmap bitmap = PhotoThumbnails.loadThumbnail(grab.getPhotoId());
            if (bitmap != null) {
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photo.setImageBitmap(bitmap);
                photo.setPadding(0, 0, 0, 0);
            } else if (!StringUtils.isEmpty(imageUrl)) {
                // The view's current size is passed along, and it is 0 before the view has been
                // laid out.
                int width = photo.getWidth();
                int height = photo.getHeight();
                long photoId = grab.getPhotoId();
                VolleyImageLoader.getInstance().loadSmallBitmap(imageUrl, new LotoGrabImageListener(this, imageUrl, recipe, photoId), width, height, Bitmap.Config.RGB_565, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Checkbox visibility, set from adapter.selectable at the last bind, decides between
        // selecting and opening.
        if (checkBox.getVisibility() == View.VISIBLE) {
            // Toggled by hand because the checkbox itself ignores clicks.
            checkBox.setChecked(!checkBox.isChecked());
            if (checkBox.isChecked()) {
                adapter.selectedIds.add(grab.getPhotoId());
            } else {
                adapter.selectedIds.remove(grab.getPhotoId());
            }
            if (adapter.selectionListener != null) {
                adapter.selectionListener.onSelectionChanged(adapter.selectedIds.size(), adapter);
            }
        } else {
            Navigator.openRecipe(v.getContext(), grab.toString());
        }
    }

}
