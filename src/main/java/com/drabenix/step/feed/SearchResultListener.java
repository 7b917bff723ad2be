/*
 * Tells the caller whether a search returned any results, so it can stop its progress display.
 */
package com.drabenix.step.feed;

public interface SearchResultListener {
    void onResults(SearchResultsView view, boolean hasResults);
}
