/*
 * Binds one cell of an artist grid, sizing the cell and its children from the width and height it
 * is given. Position 0 always shows a fixed "featured" entry. A later position with a user shows
 * that user's name and thumbnail, plus a dots marker when the adapter reports new posts. A null
 * user leaves the sized cell blank. A tap opens the featured screen or the artist's screen through
 * Navigator, and a long press is not consumed.
 */
package com.drabenix.step.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.activity.Navigator;
import com.drabenix.step.photo.UserProfile;
import com.drabenix.step.util.VolleyImageLoader;

class ArtistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * The owning adapter supplies the shared placeholder drawable, the new-posts check and the
     * item lookup used on click.
     */
    final ArtistGridAdapter adapter;
    ImageView profileImage;
    ImageView crownIcon;
    TextView nameText;
    View dotsView;

    public ArtistViewHolder(ArtistGridAdapter adapter, View root) {
        super(root);
        this.adapter = adapter;
        crownIcon = (ImageView) root.findViewById(R.id.iv_crown);
        profileImage = (ImageView) root.findViewById(R.id.iv_profile);
        nameText = (TextView) root.findViewById(R.id.tv_name);
        dotsView = root.findViewById(R.id.v_dots);
        root.setOnClickListener(this);
        root.setOnLongClickListener(this);
    }

    void bind(int position, UserProfile user, int w, int h) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        itemView.setLayoutParams(lp);
        // Children are sized as fractions of the cell, and integer division truncates: for w=200
        // and h=240 the profile image becomes 120x144.
        lp = profileImage.getLayoutParams();
        lp.width = w * 60 / 100;
        lp.height = h * 60 / 100;
        profileImage.setLayoutParams(lp);
        // For the same 200x240 cell the crown is 60 wide (30%) and 36 high (15%).
        lp = crownIcon.getLayoutParams();
        lp.width = w * 30 / 100;
        lp.height = h * 15 / 100;
        crownIcon.setLayoutParams(lp);
        // Every visibility is reset first because a recycled holder may still show the dots or
        // hidden views from its previous item.
        dotsView.setVisibility(View.GONE);
        profileImage.setVisibility(View.VISIBLE);
        crownIcon.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        // Position 0 takes this branch whatever user is passed.
        if (position < 1) {
            // Clears any tag left on the image by an earlier bind before the fixed drawable is
            // set.
            profileImage.setTag(null);
            profileImage.setImageResource(R.drawable.thumb_artist_step);
            nameText.setText(R.string.Featured);
        } else if (user != null) {
            // The shared placeholder stays visible until VolleyImageLoader fills in the thumbnail.
            profileImage.setImageDrawable(adapter.placeholder);
            if (user != null) {
                if (adapter.hasNewPosts(user)) {
                    dotsView.setVisibility(View.VISIBLE);
                }
                nameText.setText(user.username);
                VolleyImageLoader.display(profileImage, user.thumbnailUrl);
            }
        } else {
            // With no user the cell keeps its size but its content is hidden, so the grid slot
            // stays empty.
            profileImage.setVisibility(View.GONE);
            crownIcon.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Position 0 opens the featured screen. A later position is resolved through the adapter,
        // and a null user does nothing.
        int position = getAdapterPosition();
        if (position < 1) {
            Navigator.openFeatured(v.getContext());
        } else {
            UserProfile user = adapter.getItem(position);
            if (user != null) {
                Navigator.openArtist(v.getContext(), user);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
