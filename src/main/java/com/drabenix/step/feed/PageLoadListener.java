/*
 * Receives an ArtistGridAdapter and a status flag when a page load ends.
 */
package com.drabenix.step.feed;

public interface PageLoadListener {
    void onPage(ArtistGridAdapter adapter, boolean status);
}
