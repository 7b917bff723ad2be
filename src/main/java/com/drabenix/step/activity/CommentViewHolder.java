/*
 * Holds the views of one comment row and fills them from a comment JSON object. It shows the
 * author name, the body, a relative time and the avatar, and it always hides the crown icon.
 */
package com.drabenix.step.activity;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.util.JsonUtils;
import com.drabenix.step.util.TimeAgoUtils;
import com.drabenix.step.util.VolleyImageLoader;

import org.json.JSONObject;

class CommentViewHolder extends ViewHolder {

    final ActivityComment activity;
    ImageView crownView, avatarView;
    TextView nameView, commentView, timeView;

    public CommentViewHolder(ActivityComment activity, View itemView) {
        super(itemView);
        this.activity = activity;
        // The child views are looked up once here, so bind does no lookups when a row is recycled.
        crownView = (ImageView) itemView.findViewById(R.id.iv_crown);
        avatarView = (ImageView) itemView.findViewById(R.id.iv_profile);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        commentView = (TextView) itemView.findViewById(R.id.tv_comment);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
    }

    public void bind(JSONObject json) {
        // The placeholder is set before the null check, so a recycled row shows it instead of the
        // previous user's avatar until the new image arrives.
        avatarView.setImageResource(R.drawable.thumb_profile_pic);
        // With null json only the avatar is reset, and the text views keep whatever an earlier
        // bind put in them.
        if (json != null) {
            String comment = JsonUtils.optString(json, "body");
            String commentTime = JsonUtils.optString(json, "created_at");
            String userName = JsonUtils.optString(json, "user_username");
            String userAvatar = JsonUtils.optString(json, "user_profile_thumbnail_url");
            nameView.setText(userName);
            commentView.setText(comment);
            timeView.setText(TimeAgoUtils.timeAgo(commentTime));
            crownView.setVisibility(View.GONE);
            VolleyImageLoader.display(avatarView, userAvatar);
        }
    }
}
