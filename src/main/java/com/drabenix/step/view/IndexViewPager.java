/*
 * Subclasses the support ViewPager so that, when swipeEnabled is false, both touch hooks answer
 * false. The pager then neither takes touches from its pages nor scrolls from drags.
 */
package com.drabenix.step.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; while it is off, pages change only through
 * setCurrentItem (the tab strip).
 */
public class IndexViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with swiping off the superclass never sees the event.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }
}
