/*
 * Click listener that DrawerMenu sets on its settings item, which it hides with View.GONE.
 */
package com.drabenix.step.drawer;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final DrawerMenu menu;

    SettingsClickListener(DrawerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {}
}
