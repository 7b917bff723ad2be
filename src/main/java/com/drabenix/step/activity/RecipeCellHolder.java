/*
 * Inflates one recipe list cell and keeps its root view, icon, name text and value text, so
 * callers can fill a cell without repeating the lookups.
 */
package com.drabenix.step.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.R;

class RecipeCellHolder {

    public View view;
    public ImageView icon;
    public TextView nameText;
    public TextView valueText;

    public RecipeCellHolder(Context context) {
        // With a null parent the view is not attached to anything; the caller adds it where
        // needed.
        view = View.inflate(context, R.layout.m_list_cell_recipe, null);
        icon = (ImageView) view.findViewById(R.id.iv_icon);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        valueText = (TextView) view.findViewById(R.id.tv_value);
    }
}
