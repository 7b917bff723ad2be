/*
 * Click listener that DrawerMenu sets on its restore item, which it hides with View.GONE.
 */
package com.drabenix.step.drawer;

import android.view.View;

class RestoreListener implements View.OnClickListener {
    final DrawerMenu menu;

    RestoreListener(DrawerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {}
}
