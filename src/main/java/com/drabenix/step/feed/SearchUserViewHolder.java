/*
 * One row of the user search results. bind fills the username and avatar from a result JSONObject
 * and stores that object as the row's tag. A tap reads the tag back to open that user's profile,
 * so navigation always follows whatever the row last bound.
 */
package com.drabenix.step.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.activity.Navigator;
import com.drabenix.step.util.JsonUtils;
import com.drabenix.step.util.VolleyImageLoader;

import org.json.JSONObject;

class SearchUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final SearchResultsAdapter owner;

    ImageView avatar;
    TextView usernameView;

    public SearchUserViewHolder(SearchResultsAdapter adapter, View root) {
        super(root);
        owner = adapter;

        avatar = (ImageView) root.findViewById(R.id.iv_profile);
        usernameView = (TextView) root.findViewById(R.id.tv_username);
        root.setOnClickListener(this);
    }

    /**
     * A null item leaves the username and avatar as they were.
     */
    public void bind(JSONObject item) {
        if (item != null) {
            String username = JsonUtils.optString(item, "username");
            String avatarUrl = JsonUtils.optString(item, "profile_picture_thumbnail_retina_url");

            usernameView.setText(username);

            // Placeholder first, so a recycled row doesn't show the previous user's avatar while
            // the new one loads.
            avatar.setImageDrawable(owner.owner.placeholderDrawable);
            VolleyImageLoader.display(avatar, avatarUrl);
        }
        // The tag is set even for null, which clears a recycled row's old item so a tap on it no
        // longer navigates.
        itemView.setTag(item);
    }

    @Override
    public void onClick(View view) {
        // The view is the row itself, since only itemView has this listener.
        Object tag = view.getTag();
        // Views without a JSONObject tag don't navigate.
        if (tag instanceof JSONObject) {
            JSONObject item = (JSONObject) tag;
            String username = JsonUtils.optString(item, "username");
            long userId = JsonUtils.optLong(item, "id");

            Navigator.openUserProfile(view.getContext(), userId, username);
        }
    }
}
