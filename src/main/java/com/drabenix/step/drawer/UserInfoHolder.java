/*
 * Wraps the user info block: the constructor looks up its views, sets neutral defaults (zero
 * counts, hidden crown, disabled avatar and follow areas) and attaches click listeners, and bind
 * later fills them from a UserProfile and enables what applies. The holder is kept as the root
 * view's tag so DrawerMenu can read it back.
 */
package com.drabenix.step.drawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.photo.UserProfile;
import com.drabenix.step.util.VolleyImageLoader;

public class UserInfoHolder {
    public View rootView;
    public ImageView avatarView, crownIcon;
    public View scoreLayout, followersLayout, followingsLayout;
    public TextView scoreText, followersText, followingsText;

    public UserInfoHolder(View rootView) {
        this.rootView = rootView;
        // Stored as the tag here; fromGroup later stores the same holder again.
        this.rootView.setTag(this);

        crownIcon = (ImageView) this.rootView.findViewById(R.id.iv_crown);

        avatarView = (ImageView) this.rootView.findViewById(R.id.iv_profile);

        scoreLayout = this.rootView.findViewById(R.id.layout_score);
        followersLayout = this.rootView.findViewById(R.id.layout_followers);
        followingsLayout = this.rootView.findViewById(R.id.layout_followings);

        scoreText = (TextView) this.rootView.findViewById(R.id.tv_score);
        followersText = (TextView) this.rootView.findViewById(R.id.tv_followers);
        followingsText = (TextView) this.rootView.findViewById(R.id.tv_followings);

        scoreText.setText("0");
        followersText.setText("0");
        followingsText.setText("0");

        crownIcon.setVisibility(View.GONE);

        // These stay disabled until bind sees a profile with a nonzero id, so their click
        // listeners do not fire before then.
        followersLayout.setEnabled(false);
        followingsLayout.setEnabled(false);
        avatarView.setEnabled(false);

        avatarView.setOnClickListener(new AvatarClickListener(this));
        followersLayout.setOnClickListener(new FollowersClickListener(this));
        followingsLayout.setOnClickListener(new FollowingsClickListener(this));
    }

    /**
     * The parent must contain layout_user_info; the returned root carries the new holder as its
     * tag.
     */
    public static View fromGroup(ViewGroup parent) {
        View root = parent.findViewById(R.id.layout_user_info);
        root.setTag(new UserInfoHolder(root));
        return root;
    }

    // Shortens large counts to K / M suffixes.
    static String formatCount(long count) {
        // Integer division truncates: 19,999,999 gives 19M, 9,999,999 falls to the K branch as
        // 9999K, and 12,345 gives 12K.
        if (count > 9999999) return String.format("%dM", count / 1000000);
        if (count > 9999) return String.format("%dK", count / 1000);
        // Zero and negative counts both print as 0.
        if (count > 0) return String.valueOf(count);
        return "0";
    }

    public void bind(UserProfile userProfile) {
        // A null profile leaves every view as it was.
        if (userProfile != null) {
            scoreText.setText(formatCount(userProfile.getScore()));
            followersText.setText(formatCount(userProfile.followersCount));
            followingsText.setText(formatCount(userProfile.followingCount));
            
            // For id 0 only the counts change; crown, tags, enabled states and avatar keep
            // whatever the last bind left.
            if (userProfile.id != 0) {                
                crownIcon.setVisibility(userProfile.artist == 1 ? View.VISIBLE : View.GONE);
                followersLayout.setEnabled(true);
                followingsLayout.setEnabled(true);

                // FollowersClickListener and FollowingsClickListener read this tag to get the
                // profile id.
                followersLayout.setTag(userProfile);
                followingsLayout.setTag(userProfile);

                // Avatar clicks are enabled only when this profile is the session user's own.
                avatarView.setEnabled(userProfile.id == UserSession.getUserId());
                // The placeholder is set first so the previous image is not shown while the
                // thumbnail loads.
                avatarView.setImageResource(R.drawable.thumb_profile_pic_big);
                VolleyImageLoader.display(avatarView, userProfile.thumbnailUrl);

            }
        }
    }
}
