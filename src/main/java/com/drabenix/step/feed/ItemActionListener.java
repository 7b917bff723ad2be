package com.drabenix.step.feed;

public interface ItemActionListener {
    /**
     * Called with the row's position and the adapter holding that row.
     */
    void onAction(int position, LotoGrabAdapter adapter);
}
