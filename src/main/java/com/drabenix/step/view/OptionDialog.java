/*
 * Builds its views in code: a vertical LinearLayout holding a bold header and optionCount option
 * rows, wrapped in a focusable PopupWindow. The popup, content and rows are made once in the
 * constructor and reused each time the dialog is shown. Callers set the header and the options by
 * index, then call showAt, which measures the content against the anchor's width to centre it over
 * the anchor.
 */
package com.drabenix.step.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabenix.step.R;

/**
 * A small popup shown over a view: an optional header above a fixed number of option rows, each
 * with its own click listener. The listeners call dismiss themselves; a touch outside also closes
 * it.
 */
public class OptionDialog {
    private final PopupWindow popup;
    private final LinearLayout content;
    private final TextView headerView;
    private final TextView[] optionViews;
    private final int margin;

    public OptionDialog(Context context, int optionCount) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        // Space kept on each side between the anchor's edges and the popup: 32 dp.
        margin = (int) (32 * density);

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headerView = new TextView(context);
        headerView.setPadding(padding, padding, padding, padding);
        headerView.setTextColor(context.getResources().getColor(R.color.material_primary));
        headerView.setTypeface(Typeface.DEFAULT_BOLD);
        // The header is always the first child, and the option rows follow it in index order.
        content.addView(headerView);
        optionViews = new TextView[optionCount];
        for (int i = 0; i < optionCount; i++) {
            TextView option = new TextView(context);
            option.setPadding(padding, padding, padding, padding);
            option.setTextColor(0xFF212121);
            content.addView(option);
            optionViews[i] = option;
        }

        // The final true makes the popup focusable, so it can take focus and key input while open.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background also lets a touch outside the popup close it on older versions.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
    }

    public void setHeader(int resId) {
        headerView.setText(resId);
    }

    public void setHeaderText(CharSequence text) {
        headerView.setText(text);
    }

    public void setHeaderVisibility(int visibility) {
        headerView.setVisibility(visibility);
    }

    /**
     * index must be below the optionCount given to the constructor, or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setOption(int index, int textResId, View.OnClickListener listener) {
        optionViews[index].setText(textResId);
        optionViews[index].setOnClickListener(listener);
    }

    /**
     * Shows the popup centred over the anchor, as wide as the anchor less a margin on each side.
     */
    public void showAt(View anchor) {
        // For example, a 720-pixel anchor at density 2 gives 720 - 128 = 592.
        int width = anchor.getWidth() - 2 * margin;
        if (width > 0) {
            popup.setWidth(width);
            // The content is measured here, before the popup is shown, because the centring below
            // needs its size; the height is left unspecified so the rows take what they need.
            content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        } else {
            // When the anchor is narrower than both margins together, the popup keeps its earlier
            // width setting and the content is measured at its natural size.
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // location is the anchor's top-left corner in the window. For example, an anchor at x 0
        // that is 720 wide, with content 592 wide, gives x 64.
        int x = location[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int y = location[1] + (anchor.getHeight() - content.getMeasuredHeight()) / 2;
        popup.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
