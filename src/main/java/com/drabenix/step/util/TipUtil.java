/*
 * Builds a white-text label on a dark, round-cornered bubble, shows it in a PopupWindow just below
 * the anchor, and schedules its dismissal through the anchor's message queue. Padding and radius
 * are given in dp and scaled by the display density.
 */
package com.drabenix.step.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * One-off tips in a small bubble at a view.
 */
public class TipUtil {
    /**
     * Shows the text in a bubble next to the anchor; the bubble hides itself after durationMs.
     */
    public static void showTip(View anchor, int stringResId, long durationMs) {
        float density = anchor.getResources().getDisplayMetrics().density;
        TextView tipView = new TextView(anchor.getContext());
        tipView.setText(stringResId);
        tipView.setTextColor(Color.WHITE);
        // Eight dp of padding: at density 2 this is 16 pixels, and the int cast drops any
        // fraction.
        int padding = (int) (8 * density);
        tipView.setPadding(padding, padding, padding, padding);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.argb(0xCC, 0, 0, 0));
        bubble.setCornerRadius(4 * density);
        tipView.setBackgroundDrawable(bubble);

        final PopupWindow popup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(anchor);
        // The popup is final so the Runnable can reach it. Nothing cancels the dismissal, so each
        // call shows a separate bubble with its own timer.
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                popup.dismiss();
            }
        }, durationMs);
    }
}
