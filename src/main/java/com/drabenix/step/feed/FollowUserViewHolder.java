/*
 * Row of a follow list. bind fills the avatar, name and follow button from a UserEndpoint and the
 * adapter's followedIds, and keeps that user for clicks. Tapping the row opens the user's profile.
 * Tapping the button follows at once through adapter.follow or, when the button is already
 * selected, asks for confirmation and leaves the unfollow to UnfollowConfirmListener or
 * CancelUnfollowListener. The button's selected state is the row's record of whether the user is
 * followed.
 */
package com.drabenix.step.feed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.activity.Navigator;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.photo.UserEndpoint;
import com.drabenix.step.util.VolleyImageLoader;

/**
 * Row holder for one user in a follow list. The row and its follow button share this listener,
 * told apart by view id.
 */
class FollowUserViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView avatar;
    TextView username;
    ImageButton followButton;
    final FollowListAdapter adapter;
    /**
     * Set only by bind with a non-null user, and read by both click paths.
     */
    UserEndpoint user;

    public FollowUserViewHolder(FollowListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        avatar = (ImageView) itemView.findViewById(R.id.iv_profile);
        username = (TextView) itemView.findViewById(R.id.tv_username);
        followButton = (ImageButton) itemView.findViewById(R.id.btn_follow);

        itemView.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }

    void bind(UserEndpoint user){
        // Reset the avatar first so a recycled row never keeps the previous user's image, even
        // when user is null.
        avatar.setImageDrawable(adapter.placeholderDrawable);
        // A null user keeps the name, button state and user from the previous bind.
        if(user == null) return;

        this.user = user;
        username.setText(user.username);
        // The signed-in user's own row has no follow button.
        followButton.setVisibility(user.id == UserSession.getUserId() ? View.GONE : View.VISIBLE);
        // The selection comes from the adapter's shared set, not from the row, so a recycled row
        // shows the state of its new user.
        followButton.setSelected(adapter.followedIds.contains(user.id));

        VolleyImageLoader.display(avatar, user.thumbnailUrl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_follow:
                // Selected means already followed, so unfollowing asks for confirmation first,
                // while following happens at once.
                if(view.isSelected()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setMessage(R.string.unfollow_confirm);
                    builder.setPositiveButton(R.string.OK, new UnfollowConfirmListener(this));
                    builder.setNegativeButton(R.string.Cancel, new CancelUnfollowListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Passes followButton rather than the clicked view; here both are the same
                    // button.
                    adapter.follow(followButton, this.user.id);
                }
                break;
            default:
                // Any other id, which here means the whole row, opens the profile.
                Navigator.openUserProfile(view.getContext(), this.user.id, this.user.username);
        }
    }
}
