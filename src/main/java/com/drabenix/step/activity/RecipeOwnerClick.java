/*
 * Click handler bound to one photo owner. It opens the owner's profile through Navigator, taking
 * the context from the clicked view so no activity reference is needed.
 */
package com.drabenix.step.activity;

import android.view.View;

class RecipeOwnerClick implements View.OnClickListener {

    final RecipeLoadCallback loader;
    final long userId;
    final String username;

    RecipeOwnerClick(RecipeLoadCallback loader, long userId, String username) {
        this.loader = loader;
        this.userId = userId;
        this.username = username;
    }

    @Override
    public void onClick(View v) {
        // The photo owner's id and username, passed in from RecipeLoadCallback.
        Navigator.openUserProfile(v.getContext(), userId, username);
    }
}
