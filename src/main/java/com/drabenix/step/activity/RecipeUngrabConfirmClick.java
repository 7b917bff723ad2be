package com.drabenix.step.activity;

import android.content.DialogInterface;

import com.drabenix.step.api.RequestQueue;
import com.drabenix.step.db.GrabDao;
import com.drabenix.step.event.EventDispatcher;

class RecipeUngrabConfirmClick implements DialogInterface.OnClickListener {

    final ActivityRecipe recipe;

    RecipeUngrabConfirmClick(ActivityRecipe recipe) {
        this.recipe = recipe;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The local grab row is removed before the server ungrab is queued. recipe.photo must be
        // non-null.
        GrabDao grabDao = new GrabDao();
        grabDao.delete(recipe.photo);

        RequestQueue.getInstance().enqueue(recipe.photo.getPhotoId(), 1, "ungrab");

        EventDispatcher.getInstance().post(34, recipe.photo, 100L, recipe);

        // Finish the activity
        recipe.finish();
    }
}
