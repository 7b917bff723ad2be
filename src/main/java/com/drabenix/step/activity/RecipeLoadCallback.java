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
        // A photo with id 0 counts as missing. Touch listeners are attached only after binding.
        if (photo != null && photo.id != 0L) {
            ActivityRecipe.bindRecipe(recipe, photo);

            final long userId = photo.userId;
            final String userUsername = photo.userUsername;
            recipe.detailView.setOnClickListener(new RecipeDetailClick(this, userId, userUsername));
            recipe.touchView.setOnTouchListener(recipe.touchListener);
            recipe.imageTouchView.setOnTouchListener(recipe.touchListener);
            recipe.errorView.setVisibility(View.GONE);

            // The badge is only ever shown here, never hidden, so a non-featured photo leaves the
            // view as it was.
            if (photo.photoFeatured == 1) {
                recipe.featuredBadge.setVisibility(View.VISIBLE);
            }

        } else if (statusCode == 500) {
            recipe.touchView.setOnTouchListener(null);
            recipe.imageTouchView.setOnTouchListener(null);
            recipe.errorView.setVisibility(View.VISIBLE);
        }
    }
}
