/*
 * Photo feed for a single artist. loadItems marks the adapter as loading and asks UserApi for that
 * artist's photos from an offset, and ArtistFeedLoadCallback merges the reply. onEvent puts a
 * newly posted photo (event 20) at the top when its userId is artistId. Every other event type
 * goes to the base adapter.
 */
package com.drabenix.step.feed;

import com.drabenix.step.event.Event;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.photo.PhotoListListener;
import com.drabenix.step.photo.UserApi;

/**
 * Photo feed limited to photos whose userId equals artistId.
 */
public class ArtistFeedAdapter extends PhotoFeedAdapter {

    public long artistId;

    public ArtistFeedAdapter(long artistId) {
        this.artistId = artistId;
    }

    @Override
    public void onEvent(Event event) {
        // Events posted by this adapter are ignored.
        if (event.getSource() != this) {
            switch (event.type) {
                case 20:
                    if (event.payload instanceof Photo) {
                        Photo p = (Photo) event.payload;
                        if (p.userId == artistId) {
                            // Inserted at index 0, so the next page's offset, items.size(), also
                            // grows by one.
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
        // Set to loading before the request; ArtistFeedLoadCallback clears it on every response,
        // failures included.
        setLoading(true);
        // Paging continues after the items already held; a refresh starts at 0.
        int offset = fromTop ? 0 : items.size();
        PhotoListListener listener = new ArtistFeedLoadCallback(this, fromTop, callback);
        UserApi.fetchPhotos(artistId, offset, listener);
    }
}
