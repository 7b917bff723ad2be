/*
 * Inflates the bottom-sheet layout once, then attaches it to and detaches it from a caller's
 * container. root is kept only while the sheet is shown, so dismiss knows which container to
 * remove it from and does nothing when the sheet is not shown.
 */
package com.drabenix.step.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;

/**
 * Bottom sheet shown over a screen's root layout: up to three option rows (btn_one to btn_three,
 * each with its divider line_one to line_three, hidden until the caller shows them) and a cancel
 * row (btn_cancel). The caller fills the rows through findView; their listeners dismiss it.
 */
public class BottomDialog {

    private final View contentView;
    private ViewGroup root;

    public BottomDialog(Context context) {
        contentView = View.inflate(context, R.layout.m_dialog_bottom, null);
    }

    /**
     * Adds the sheet on top of root, covering it; root should be a FrameLayout or similar.
     */
    public void show(ViewGroup root) {
        // show must not be called again before dismiss, since a view can have only one parent.
        this.root = root;
        root.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    public void dismiss() {
        if (root != null) {
            root.removeView(contentView);
            root = null;
        }
    }
}
