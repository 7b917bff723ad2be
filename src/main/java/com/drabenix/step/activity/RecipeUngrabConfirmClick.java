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

        // The local grab row is removed before the server ungrab is queued. recipe.grab must be
        // non-null.
        GrabDao grabDao = new GrabDao();
        grabDao.delete(recipe.grab);

        RequestQueue.getInstance().enqueue(recipe.grab.getPhotoId(), 1, "ungrab");

        EventDispatcher.getInstance().post(34, recipe.grab, 100L, recipe);

        // Finish the activity
        recipe.finish();
    }
}
