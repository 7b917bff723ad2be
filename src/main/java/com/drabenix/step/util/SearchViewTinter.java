/*
 * One static method looks up the appcompat SearchView's inner views by their ids and recolours
 * them.
 */
package com.drabenix.step.util;

import android.graphics.PorterDuff;
import android.support.v7.widget.SearchView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.R;

/**
 * Colours the parts of an appcompat SearchView: the query text and its icons take the primary
 * colour, the hint takes the text colour.
 */
public class SearchViewTinter {
    public static void tint(SearchView searchView, int primaryColor, int textColor) {
        TextView queryText = (TextView) searchView.findViewById(R.id.search_src_text);
        queryText.setTextColor(primaryColor);
        queryText.setHintTextColor(textColor);
        // The same filter goes on every listed icon, whether or not it is showing at the time.
        int[] iconIds = {R.id.search_mag_icon, R.id.search_button, R.id.search_close_btn, R.id.search_go_btn, R.id.search_voice_btn};
        for (int id : iconIds) {
            ImageView icon = (ImageView) searchView.findViewById(id);
            // SRC_IN keeps each icon's shape and replaces its colour with primaryColor.
            icon.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
