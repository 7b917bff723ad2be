/*
 * Touch handler that RecipeLoadCallback attaches to both the action bar view and the image layout
 * of the recipe screen.
 */
package com.drabenix.step.activity;

import android.view.MotionEvent;
import android.view.View;

// Hides the recipe image while the view is pressed
class RecipeTouchListener implements View.OnTouchListener {

    final ActivityRecipe recipe;

    RecipeTouchListener(ActivityRecipe recipe) {
        this.recipe = recipe;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = true;
        switch (event.getAction()) {
            // Returning true for the down event keeps the rest of the gesture coming here, so the
            // matching up or cancel restores the photo.
            case MotionEvent.ACTION_DOWN:
                recipe.photoView.setVisibility(View.GONE);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                recipe.photoView.setVisibility(View.VISIBLE);
                break;

            // Move and any other actions return false and are not consumed.
            default:
                ret = false;
                break;
        }

        // Return the result
        return ret;
    }
}
