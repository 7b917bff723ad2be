package com.drabenix.step.feed;

public interface ItemActionListener {
    /**
     * Called with the number of selected rows and the adapter holding them.
     */
    void onSelectionChanged(int count, LotoGrabAdapter adapter);
}
