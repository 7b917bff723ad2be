/*
 * Backs a RecyclerView that lists either the users one user follows or that user's followers, with
 * a loading footer as the last row. loadPage requests a page, and FollowListCallback fills items
 * and moves the maxId cursor. FollowStateCallback then merges the ids FollowApi reports as
 * followed into followedIds before the list is redrawn. The follow and unfollow buttons change
 * followedIds and the button's selected state at once, then send the request through FollowApi.
 * Events received in onEvent update the same set.
 */
package com.drabenix.step.feed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.drabenix.step.R;
import com.drabenix.step.api.ApiClient;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;
import com.drabenix.step.photo.FollowApi;
import com.drabenix.step.photo.UserEndpoint;
import com.drabenix.step.util.DrawableUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Adapter for user's following list or followers list
 */
public class FollowListAdapter extends RecyclerView.Adapter implements EventListener {
    boolean showFollowing;// true for display user's following; false for user's followers

    /**
     * Drives the footer progress bar; changed through setLoading.
     */
    boolean loading;
    long userId = 0;
    long maxId = 0;// the max id of pager
    boolean followsSelf = false;
    /**
     * Ids marked as followed among the listed users. FollowStateCallback fills it, a refresh
     * clears it, and follow, unfollow and onEvent change it.
     */
    Set followedIds = new HashSet();
    /**
     * Loaded on the first onCreateViewHolder call and reused for every later holder.
     */
    Drawable placeholderDrawable;

    /**
     * UserEndpoint rows in display order; the footer row is not stored here.
     */
    ArrayList items = new ArrayList<>();

    public FollowListAdapter(long userId, boolean showFollowing) {
        this.showFollowing = showFollowing;
        this.userId = userId;
    }

    void unfollow(View view, long id) {
        // A selected view marks a followed user, so only that state starts an unfollow. The set
        // and the view change before the request returns.
        if (view.isSelected()) {
            followedIds.remove(id);
            view.setSelected(false);
            FollowApi.unfollow(id, new FollowListUnfollowCallback(this, view, id));
        }
    }

    void follow(View view, long id) {
        // Mirror of unfollow: it acts only on an unselected view, so a second tap on an already
        // selected view does nothing.
        if (!view.isSelected()) {
            followedIds.add(id);
            view.setSelected(true);
            FollowApi.follow(id, new FollowListFollowCallback(this, view, id));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the loading footer, so an empty list still shows it: 20 users give 21
        // rows.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer (type 1). With 21 rows, position 20 is the footer
        // and positions 0 to 19 are users.
        if ((position + 1) == getItemCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (placeholderDrawable == null) {
            placeholderDrawable = DrawableUtils.getDrawableCompat(parent, R.drawable.thumb_profile_pic);
        }

        if (viewType == 0) {
            View view = View.inflate(parent.getContext(), R.layout.m_recycler_cell_friendship, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new FollowUserViewHolder(this, view);

        } else if (viewType == 1) {
            View view = View.inflate(parent.getContext(), R.layout.m_cell_loading, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new FollowLoadingViewHolder(this, view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // User holders only sit at positions below items.size(), so this get never reaches the
        // footer index.
        if (viewHolder instanceof FollowUserViewHolder) {
            UserEndpoint endpoint = (UserEndpoint) items.get(position);
            ((FollowUserViewHolder) viewHolder).bind(endpoint);

        } else if (viewHolder instanceof FollowLoadingViewHolder) {
            ((FollowLoadingViewHolder) viewHolder).setProgressVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // getItemCount() - 1 is the footer position, e.g. 20 for 20 users.
        notifyItemChanged(getItemCount() - 1);
    }

    public void loadPage(boolean refresh, FollowListLoadListener listener) {
        RequestParams params = new RequestParams();
        // A refresh always asks for the first page. Otherwise max_id is sent only once an earlier
        // response has set a nonzero cursor.
        if (!refresh) {
            if (maxId != 0) {
                params.put("max_id", maxId);
            }
        }

        ApiClient.get(String.format(showFollowing ? "/api/v1/users/%d/following.json" : "/api/v1/users/%d/followers.json", userId),
                params, new FollowListCallback(this, refresh, listener));
    }

    @Override
    public void onEvent(Event event) {
        // Events whose source is this adapter are ignored.
        if (event.getSource() == this) return;

        switch (event.type) {
            case 67:
            case 68: {
                // Type 67 adds the payload id to followedIds and type 68 removes it. Payloads that
                // are not a Long change nothing and trigger no redraw.
                if (event.payload instanceof Long) {
                    long userId = (Long) event.payload;
                    if (event.type == 67) {
                        followedIds.add(userId);
                    } else {
                        followedIds.remove(userId);
                    }
                    notifyDataSetChanged();

                    // the id is the current user's own. set followsSelf=true
                    if (userId == UserSession.getUserId()) {
                        followsSelf = true;
                    }
                }
                break;
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }
}
