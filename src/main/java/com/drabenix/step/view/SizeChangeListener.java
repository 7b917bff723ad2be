/*
 * Callback interface with a single method for MyFrameLayout's size changes, in pixels.
 */
package com.drabenix.step.view;

/**
 * Told by MyFrameLayout when its size changes: the new width and height, then the old ones.
 */
public interface SizeChangeListener {
    void onSizeChanged(int w, int h, int oldw, int oldh);
}
