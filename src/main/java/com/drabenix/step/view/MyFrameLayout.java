/*
 * Extends FrameLayout to pass each onSizeChanged call to one optional listener, after the
 * superclass has handled it. Setting a new listener replaces the old one, and null stops the
 * calls.
 */
package com.drabenix.step.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that reports each change of its size to its SizeChangeListener, so the editor can
 * size the image once the container has been laid out.
 */
public class MyFrameLayout extends FrameLayout {
    private SizeChangeListener listener;

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
