/*
 * Shows one photo in the posts grid and opens it when tapped. bind resets the cell to the shared
 * placeholder, tags it with the photo's big-image URL and starts a sized download.
 * PostCellImageListener and PostCellImageCallback later swap in the bitmap, but only while the tag
 * still matches.
 */
package com.drabenix.step.feed;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.drabenix.step.R;
import com.drabenix.step.activity.Navigator;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.util.StringUtils;
import com.drabenix.step.util.VolleyImageLoader;

/**
 * One square cell of PostsGridAdapter. The checkbox is hidden on creation and this class never shows
 * it, so a click always opens the photo.
 */
class PostCellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    final PostsGridAdapter adapter;
    ImageView photo;
    CheckBox checkBox;
    /**
     * The photo last bound, which onClick opens; null until bind first runs.
     */
    Photo post;

    public PostCellViewHolder(PostsGridAdapter adapter, View root) {
        super(root);
        this.adapter = adapter;
        photo = (ImageView) root.findViewById(R.id.iv_photo);
        checkBox = (CheckBox) root.findViewById(R.id.cb_selected);
        checkBox.setVisibility(View.GONE);
        checkBox.setOnCheckedChangeListener(this);
        root.setOnClickListener(this);
    }

    /**
     * cellWidth sets only the placeholder padding; the decode size reads the adapter's fields
     * instead.
     */
    public void bind(Photo photo, int cellWidth, int cellHeight) {
        this.post = photo;
        // The placeholder is inset by a fifth of the cell: a 270 px cell gets 54 px of padding.
        int pad = cellWidth / 5;
        this.photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.photo.setPadding(pad, pad, pad, pad);
        this.photo.setImageDrawable(adapter.placeholder);
        // The tag records which URL this holder now shows; the image callback compares against it
        // so a recycled holder ignores a stale result.
        this.photo.setTag(photo.bigImageUrl);
        // With no big-image URL the cell keeps the placeholder and no load starts.
        if (!StringUtils.isEmpty(photo.bigImageUrl)) {
            int w;
            int h;
            // The decode size is scaled so the shorter side matches the cell: a 1200x800 image in
            // a 270 px cell decodes at 405x270. An unknown (zero) size keeps the square cell.
            if (photo.imageWidth < 1 || photo.imageHeight < 1) {
                w = adapter.cellWidth;
                h = adapter.cellHeight;
            } else if (photo.imageWidth > photo.imageHeight) {
                w = adapter.cellHeight * photo.imageWidth / photo.imageHeight;
                h = adapter.cellHeight;
            } else {
                // Square and portrait images keep the width: an 800x1200 image in a 270 px cell
                // decodes at 270x405.
                w = adapter.cellWidth;
                h = adapter.cellWidth * photo.imageHeight / photo.imageWidth;
            }
            String imageUrl = photo.bigImageUrl;
            String recipe = photo.photoGrabContents;
            // RGB_565 takes two bytes per pixel, half of ARGB_8888, and has no alpha. The recipe
            // travels with the listener for the processing step.
            VolleyImageLoader.getInstance().loadSmallBitmap(imageUrl, new PostCellImageListener(this, imageUrl, recipe), w, h, Bitmap.Config.RGB_565, null);
        }
    }

    @Override
    public void onClick(View v) {
        // A visible checkbox turns the tap into a toggle instead of navigation.
        if (checkBox.getVisibility() == View.VISIBLE) {
            checkBox.setChecked(!checkBox.isChecked());
        } else {
            Navigator.openPhotoFromPost(v.getContext(), post);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
