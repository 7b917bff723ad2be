package com.drabenix.step.activity;

import android.view.View;

class RecipeDetailClick implements View.OnClickListener {

    final RecipeLoadCallback loader;
    final long id;
    final String title;

    RecipeDetailClick(RecipeLoadCallback loader, long id, String title) {
        this.loader = loader;
        this.id = id;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // id and title are the photo owner's user id and username, passed in from
        // RecipeLoadCallback.
        Navigator.openUserProfile(v.getContext(), id, title);
    }
}
