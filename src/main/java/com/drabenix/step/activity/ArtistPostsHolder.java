/*
 * Feed view for one artist's posts that binds an ArtistFeedAdapter to the swipe-refresh layout.
 * After each successful load it stores the first post's creation time in an update row of type 1
 * keyed by updateId. create finds the layout, builds the holder and tags the layout with it.
 * onLoaded runs the base handling first and then saveUpdateTime, which writes through UpdateStore
 * before it posts event 69.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.db.LotoUpdate;
import com.drabenix.step.db.UpdateStore;
import com.drabenix.step.event.EventDispatcher;
import com.drabenix.step.feed.BaseFeedAdapter;
import com.drabenix.step.feed.FeedLinearView;
import com.drabenix.step.feed.ArtistFeedAdapter;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.util.TimeAgoUtils;

import java.util.List;

class ArtistPostsHolder extends FeedLinearView {

    long updateId;
    /**
     * Created once per holder and reused for every save.
     */
    UpdateStore updateStore;

    protected ArtistPostsHolder(View view, long updateId) {
        // The adapter is built from updateId, so the holder and its adapter share the same id.
        super(view, new ArtistFeedAdapter(updateId));
        this.updateStore = new UpdateStore();
        this.updateId = updateId;
    }

    // Attaches a holder to the swipe-refresh layout and returns that layout.
    public static View create(ViewGroup parent, long artistId) {
        View view = parent.findViewById(R.id.layout_swipe_refresh);
        // artistId becomes both the holder's updateId and the adapter's id.
        ArtistPostsHolder holder = new ArtistPostsHolder(view, artistId);
        view.setTag(holder);
        return view;
    }

    /**
     * Records the first item's creation time as the update time for type 1 and this updateId. An
     * updateId of 0 or an empty list does nothing.
     */
    void saveUpdateTime(BaseFeedAdapter adapter) {
        List<Photo> items = adapter.getItems();
        // The time of the first item is stored, so the adapter's ordering decides which post's
        // time this is.
        if (updateId != 0 && items.size() > 0) {
            Photo photo = items.get(0);
            final long current = TimeAgoUtils.parseTimeMillis(photo.createdAt);
            // An existing row is reused. A new one is inserted only when none is found.
            LotoUpdate update = updateStore.findLatest(1, updateId);
            if (update != null) {
                update.setUpdateTime(current);
                updateStore.saveUpdate(update);
            } else {
                update = new LotoUpdate();
                update.setType(1);
                update.setUpdateId(updateId);
                update.setUpdateTime(current);
                updateStore.insertUpdate(update);
            }
            EventDispatcher dispatcher = EventDispatcher.getInstance();
            // Event 69 is posted only after the store has been written.
            dispatcher.post(69, updateId, 1L, adapter);
        }
    }

    @Override
    public void onLoaded(BaseFeedAdapter adapter, boolean success) {
        // The base class handles the load first, so the save always runs after it.
        super.onLoaded(adapter, success);
        // The time is saved only when the load succeeds; a failed load leaves it unchanged.
        if (success) {
            saveUpdateTime(adapter);
        }
    }
}
