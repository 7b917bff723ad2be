/*
 * Checks how the explore and artist feed adapters page through the server and react to events. The
 * first test posts thirteen photos and loads a first page, then a next page, then a refresh, all
 * through loadItems and a FeedLoadListener. Between the pages a new post shifts the server's
 * pages, and the test checks that duplicates are skipped and only new rows are announced. The
 * second test fills three adapters from one JSON page and sends each the same events, to show
 * which adapter keeps, updates, drops or inserts which photo.
 */
package com.drabenix.step.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.Event;
import com.drabenix.step.photo.Photo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PhotoFeedAdapterTest extends AppHarness {

    /**
     * Builds the smallest photo JSON the adapters read; the same number goes into both the likes
     * and the comments count, so one value checks both fields.
     */
    private static JSONObject json(int id, long userId, int likes) throws Exception {
        return new JSONObject().put("id", id).put("user_id", userId)
                .put("photo_likes_count", likes).put("photo_comments_count", likes);
    }

    @Test
    public void pagesFollowThePhotosHeldSkipThoseShownAndARefreshStartsOver() throws Exception {
        Account ann = register("ann");
        // Thirteen photos are one more than the twelve a page holds, so one photo is left for the
        // next page.
        for (int i = 1; i <= 13; i++) {
            postPhoto(ann, 0xFF3366CC, null, "ann " + i);
        }
        UserSession.setAuthToken(ann.token); // the feed of ann: her own photos
        ExploreFeedAdapter feed = new ExploreFeedAdapter(2);
        assertEquals(0, feed.getItemCount()); // no footer under nothing
        // A one-slot array, because the listener lambda can only write to an effectively final
        // variable.
        boolean[] loaded = new boolean[1];
        FeedLoadListener done = (adapter, ok) -> loaded[0] = ok;
        feed.loadItems(true, done);
        assertTrue(feed.isLoading());
        waitUntil("the first page", () -> loaded[0]);
        assertFalse(feed.isLoading());
        // The footer row is counted only when items are held: 12 photos give 13.
        assertEquals(12 + 1, feed.getItemCount()); // a page and the footer

        postPhoto(ann, 0xFF3366CC, null, "ann 14"); // the server's pages move on by one
        // Holds the start and count of the last insert notification the adapter sends.
        int[] inserted = new int[2];
        feed.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] = start;
                inserted[1] = count;
            }
        });
        // The flag is cleared before each load, because the listener only sets it when the load
        // reports ok.
        loaded[0] = false;
        feed.loadItems(false, done);
        waitUntil("the next page", () -> loaded[0]);
        // With 14 photos, newest first, the second page holds "ann 2" and "ann 1"; "ann 2" is
        // already on page one, so only one item is appended, at index 12.
        assertEquals(13, feed.getItems().size()); // "ann 2" came again and is skipped
        assertArrayEquals(new int[] {12, 1}, inserted); // so one row is told inserted
        assertEquals("ann 1", feed.getItem(12).description);

        loaded[0] = false;
        // A refresh drops the held items and takes the server's first page again, which now starts
        // with the newest post.
        feed.loadItems(true, done);
        waitUntil("the refresh", () -> loaded[0]);
        assertEquals(12, feed.getItems().size());
        assertEquals("ann 14", feed.getItem(0).description);
    }

    @Test
    public void eventsUpdateTheCountsOfAPhotoHeldRemoveItAndPutNewPostsWhereTheyBelong()
            throws Exception {
        // The two explore adapters differ only by the constructor argument; as the test shows, the
        // one built with 1 takes no posted photos, while the one built with 2 puts them on top.
        ExploreFeedAdapter feed = new ExploreFeedAdapter(2);
        ExploreFeedAdapter featured = new ExploreFeedAdapter(1);
        // The artist adapter built with 7 keeps only posted photos whose user_id is 7.
        ArtistFeedAdapter artist = new ArtistFeedAdapter(7);
        JSONArray page = new JSONArray().put(json(1, 7, 0)).put(json(2, 8, 0));
        feed.addFromJson(page, true);
        featured.addFromJson(page, true);
        artist.addFromJson(page, true);

        // An event with code 18 from another adapter copies the event photo's counts onto the held
        // photo with the same id.
        feed.onEvent(new Event(18, new Photo(json(1, 7, 5)), artist));
        assertEquals(5, feed.getItem(0).photoLikesCount);
        assertEquals(5, feed.getItem(0).photoCommentsCount);
        // An event whose source is the adapter itself is ignored, so the held photo stays at 5.
        feed.onEvent(new Event(18, new Photo(json(1, 7, 6)), feed)); // its own: already counted
        assertEquals(5, feed.getItem(0).photoLikesCount);
        feed.onEvent(new Event(18, new Photo(json(3, 7, 6)), artist)); // not held: not added
        // An event with code 21 removes the held photo with the same id, leaving one item.
        feed.onEvent(new Event(21, new Photo(json(2, 8, 0)), artist));
        assertEquals(1, feed.getItems().size());

        Photo posted = new Photo(json(9, 7, 0));
        Photo othersPost = new Photo(json(10, 8, 0));
        for (BaseFeedAdapter adapter : new BaseFeedAdapter[] {feed, featured, artist}) {
            adapter.onEvent(new Event(20, posted, null));
            adapter.onEvent(new Event(20, othersPost, null));
        }
        // Code 20 inserts at the top, so the photo posted later (id 10) sits above id 9.
        assertEquals(10, feed.getItem(0).id);
        assertEquals(9, feed.getItem(1).id);
        assertEquals(2, featured.getItems().size()); // the featured list is the server's choice
        assertEquals(9, artist.getItem(0).id); // only the artist's own posts
        assertEquals(3, artist.getItems().size());
    }
}
