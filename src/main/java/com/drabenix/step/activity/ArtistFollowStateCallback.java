/*
 * Receives the set of followed user ids, sets the artist activity's hideFollow to whether the
 * shown artist's userId is in it, then rebuilds the options menu.
 */
package com.drabenix.step.activity;

import com.drabenix.step.photo.FollowingListener;

import java.util.Set;

class ArtistFollowStateCallback implements FollowingListener {

    final ActivityArtist artist;

    ArtistFollowStateCallback(ActivityArtist artist) {
        this.artist = artist;
    }

    @Override
    public void onFollowing(Throwable error, Set set) {
        // A null set counts as not following; the options menu is rebuilt in both cases.
        if (set != null && set.contains(artist.userId)) {
            artist.hideFollow = true;
        } else {
            artist.hideFollow = false;
        }
        artist.invalidateOptionsMenu();
    }
}
