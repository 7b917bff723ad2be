/*
 * Base RecyclerView adapter for photo feeds that appends a loading footer after the photos and
 * holds state shared by every card. Photo rows are bound by PhotoViewHolder.bind. The footer shows
 * its progress bar according to loading, which setLoading changes before refreshing only the
 * footer row. The card width, placeholder drawables, grabStore, pendingLikes and profileClickable
 * are read and written by the holders and their listeners.
 */
package com.drabenix.step.feed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.db.GrabDao;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.util.DrawableUtils;

import java.util.HashSet;

public abstract class PhotoFeedAdapter extends BaseFeedAdapter {
    protected boolean loading;
    protected int cardWidth;
    protected Drawable profileDrawable;
    protected Drawable preloadDrawable;
    protected GrabDao grabStore = new GrabDao();
    /**
     * Ids of photos with a like or unlike request in flight; toggleLike adds them and
     * LikeResultHandler and UnlikeResultHandler remove them.
     */
    protected HashSet pendingLikes = new HashSet();
    /**
     * When false, taps on the avatar or the username do nothing.
     */
    protected boolean profileClickable = true;

    @Override
    public int getItemCount() {
        // The footer row is added only when there are photos: 3 items give 4 rows, 0 give 0, so an
        // empty feed shows no spinner.
        int itemCount = super.getItemCount();
        if(itemCount > 0) {
            itemCount += 1;
        }
        return itemCount;
    }

    // the last row is the loading footer
    @Override
    public int getItemViewType(int position) {
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Remembered as the fallback width that bind uses before a card has been laid out.
        this.cardWidth = parent.getWidth();
        if(this.profileDrawable == null) {
            this.profileDrawable = DrawableUtils.getDrawableCompat(parent, R.drawable.thumb_profile_pic);
        }
        if(this.preloadDrawable == null) {
            this.preloadDrawable = DrawableUtils.getDrawableCompat(parent, R.drawable.thumb_preload);
        }
        if(viewType == 0) {
            View photoView = View.inflate(parent.getContext(), R.layout.m_card_cell_photo, null);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new PhotoViewHolder(this, photoView);
        } else if(viewType == 1) {
            View loadingView = View.inflate(parent.getContext(), R.layout.m_cell_loading, null);
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new LoadingViewHolder(this, loadingView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PhotoViewHolder) {
            Photo item = getItem(position);
            ((PhotoViewHolder) holder).bind(item);
        } else if(holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).setProgressVisibility(this.loading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // super.getItemCount() is the photo count, which is also the footer's position: 3 photos
        // put the footer at 3.
        notifyItemRangeChanged(super.getItemCount(), 1);
    }

    public boolean isLoading() {
        return this.loading;
    }
}
