/*
 * Applies the result of a recipe photo fetch to the recipe activity. A photo with a non-zero id is
 * shown, its owner area becomes clickable, and the touch listener is attached. A status of 500
 * instead detaches the listener and shows the tips view. Any other failure changes nothing.
 */
package com.drabenix.step.activity;

import android.view.View;

import com.drabenix.step.photo.FetchListener;
import com.drabenix.step.photo.Photo;

class RecipeLoadCallback implements FetchListener {

    final ActivityRecipe recipe;

    RecipeLoadCallback(ActivityRecipe recipe) {
        this.recipe = recipe;
    }

    @Override
    public void onResult(int statusCode, Throwable error, Photo photo) {
        // A photo whose id is 0 is handled like no photo at all.
        if (photo != null && photo.id != 0L) {
            recipe.showDetail(photo);

            recipe.profileView.setOnClickListener(new RecipeOwnerClick(this, photo.userId, photo.userUsername));
            recipe.abView.setOnTouchListener(recipe.touchListener);
            recipe.imageLayout.setOnTouchListener(recipe.touchListener);
            recipe.tipsView.setVisibility(View.GONE);

            // The crown is only ever made visible here, never hidden, so for a non-featured photo
            // it keeps its earlier state.
            if (photo.photoFeatured == 1) {
                recipe.crownView.setVisibility(View.VISIBLE);
            }

        } else if (statusCode == 500) {
            recipe.abView.setOnTouchListener(null);
            recipe.imageLayout.setOnTouchListener(null);
            recipe.tipsView.setVisibility(View.VISIBLE);
        }
    }
}
