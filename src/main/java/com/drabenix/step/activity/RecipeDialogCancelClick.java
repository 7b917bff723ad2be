/*
 * Dialog button listener that closes its dialog and makes no other change to the recipe screen.
 */
package com.drabenix.step.activity;

import android.content.DialogInterface;

class RecipeDialogCancelClick implements DialogInterface.OnClickListener {

    final ActivityRecipe recipe;

    RecipeDialogCancelClick(ActivityRecipe recipe) {
        this.recipe = recipe;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
