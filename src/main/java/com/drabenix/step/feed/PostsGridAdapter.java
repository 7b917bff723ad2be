/*
 * Supplies the posts grid. loadItems asks UserApi for the user's photos from an offset, and
 * PostsGridLoadCallback adds them. onCreateViewHolder works out the cell size and page size from
 * the parent. onBindViewHolder passes each Photo to a PostCellViewHolder. New-photo events for
 * this user are put first, and other event types go to BaseFeedAdapter.
 */
package com.drabenix.step.feed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.photo.PhotoListListener;
import com.drabenix.step.photo.UserApi;
import com.drabenix.step.util.DrawableUtils;

/**
 * Four-column grid of photos, limited to the user whose id is userId.
 */
public class PostsGridAdapter extends BaseFeedAdapter {

    Drawable placeholder;
    int pageSize;
    int cellWidth;
    int cellHeight;
    long userId;

    public PostsGridAdapter(long userId) {
        this.userId = userId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Cells are square, a quarter of the parent's width, and are recomputed each time a holder
        // is created.
        cellWidth = parent.getWidth() / 4;
        cellHeight = cellWidth;
        // Rows that fit plus one, times four columns: a 1080x1920 parent gives 270 px cells and (7
        // + 1) * 4 = 32 items.
        pageSize = (parent.getHeight() / cellHeight + 1) * 4;
        // The placeholder is loaded once and shared by every cell.
        if (placeholder == null) {
            placeholder = DrawableUtils.getDrawableCompat(parent, R.drawable.thumb_preload);
        }
        View view = View.inflate(parent.getContext(), R.layout.m_card_cell_recipe, null);
        // Fixed layout params make every cell exactly one square; the inflate used a null root, so
        // the layout supplied no params.
        view.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, cellHeight));
        return new PostCellViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof PostCellViewHolder) {
            Photo photo = getItem(position);
            ((PostCellViewHolder) holder).bind(photo, cellWidth, cellHeight);
        }
    }

    @Override
    public void onEvent(Event event) {
        // Events this adapter posted itself are ignored.
        if (event.getSource() != this) {
            switch (event.type) {
                // Type 20 is handled here only when its payload is a Photo. Any other payload of
                // that type is ignored and is not passed to the superclass.
                case 20:
                    if (event.payload instanceof Photo) {
                        Photo p = (Photo) event.payload;
                        // Only photos by this user are put at the front; any other photo is
                        // dropped.
                        if (p.userId == userId) {
                            addItem(0, p);
                        }
                    }
                    break;
                default:
                    super.onEvent(event);
                    break;
            }
        }
    }

    @Override
    public void loadItems(boolean fromTop, final FeedLoadListener callback) {
        // A refresh starts at offset 0; paging continues after the items already held.
        int offset = fromTop ? 0 : getItemCount();
        PhotoListListener listener = new PostsGridLoadCallback(this, fromTop, callback);
        // The listener keeps fromTop, so the callback can tell addFromJson whether this was a
        // refresh.
        UserApi.fetchPhotos(userId, offset, listener);
    }
}
