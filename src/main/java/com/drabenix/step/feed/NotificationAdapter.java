/*
 * Backs a notification feed RecyclerView whose rows are ActivityItem entries followed by one
 * loading footer. loadActivities fetches a page through ApiClient; ActivityResponseHandler fills
 * items and maxId, then FollowIdsCallback merges followedIds and clears requesting. Follow events
 * keep followedIds current between loads. requesting guards the network call, while loading only
 * drives the footer's progress bar.
 */
package com.drabenix.step.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.api.ApiClient;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;
import com.drabenix.step.util.DrawableUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class NotificationAdapter extends android.support.v7.widget.RecyclerView.Adapter implements EventListener {    

    /**
     * Rows in response order; cleared only when a refresh response arrives, otherwise appended to.
     */
    protected ArrayList<ActivityItem> items = new ArrayList<>();
    /**
     * Ids returned by FollowApi.checkFollowing plus those added by events of type 67.
     */
    protected HashSet<Long> followedIds = new HashSet<>();
    /**
     * Paging cursor from the last response's max_id, sent with the next non-refresh page and reset
     * to 0 on refresh.
     */
    protected long maxId;
    /**
     * Selects the following-activity endpoint and turns off event handling in onEvent.
     */
    protected boolean followingOnly;
    protected Drawable defaultAvatar;
    /**
     * requesting is set by loadActivities and cleared by the response chain; loading is set
     * through setLoading for the footer.
     */
    boolean requesting, loading;

    public NotificationAdapter(boolean followingOnly) {
        this.followingOnly = followingOnly;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so an empty feed still reports 1.
        return (items.size()) + 1;
    }

    // The last position holds the loading footer (type 1).
    @Override
    public int getItemViewType(int position) {
        return (position + 1 == getItemCount()) ?
                1 : 0;
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        android.support.v7.widget.RecyclerView.ViewHolder holder = null;
        // Loaded once, on the first holder created, and kept for later ones.
        if (defaultAvatar == null) defaultAvatar = DrawableUtils.getDrawableCompat(viewGroup, R.drawable.thumb_profile_pic);

        if (viewType == 0) {
            View view = View.inflate(viewGroup.getContext(), R.layout.m_recycler_cell_notification, null);
            // Each notification row gets a fixed height of 72 dp converted to pixels.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(viewGroup.getContext(), 72)));

            holder = new ActivityViewHolder(this, viewGroup, view);
        } else if (viewType == 1) {
            View view = View.inflate(viewGroup.getContext(), R.layout.m_cell_loading, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder = new ProgressViewHolder(this, view);
        }

        return holder;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: 72 dp at density 1.33 gives 95.76 + 0.5 =
     * 96.26, so 96 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof ActivityViewHolder){
            ActivityItem item = getItem(i);
            ActivityViewHolder holder = (ActivityViewHolder) viewHolder;
            holder.bind(item);
        } else if(viewHolder instanceof ProgressViewHolder){
            ProgressViewHolder holder = (ProgressViewHolder) viewHolder;
            // INVISIBLE rather than GONE keeps the footer's height while no load runs.
            holder.setProgressVisibility(this.loading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onEvent(Event event) {
        // Ignored for the following-only feed and for events this adapter posted itself.
        if(!followingOnly && event.getSource() != this){
            switch (event.type) {
                case 67:
                    // A Long payload of type 67 is added to followedIds, and every row is redrawn.
                    if(event.payload instanceof Long) {
                        long userId = (Long) event.payload;
                        followedIds.add(userId);
                        notifyDataSetChanged();
                    }
                    break;
                case 68:
                    // A Long payload of type 68 is removed from followedIds, and every row is
                    // redrawn.
                    if(event.payload instanceof Long) {
                        long userId = (Long) event.payload;
                        followedIds.remove(userId);
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    public ActivityItem getItem(int i) {
        return items.get(i);
    }

    public void setLoading(boolean loading) {
        // Rebinding the footer lets onBindViewHolder show or hide its progress bar.
        this.loading = loading;
        // Targets only the footer position, getItemCount() - 1.
        notifyItemChanged(getItemCount() - 1);
    }    

    public boolean isLoading() {
        return loading;
    }    

    public void loadActivities(final boolean refresh, final OnRefreshDoneListener listener){
        // The session user id is formatted into the path; followingOnly swaps in the other
        // endpoint below.
        String url = String.format("/api/v1/users/%s/getmeactivitybymaxid.json", UserSession.getUserId());
        if(followingOnly){
            url = String.format("/api/v1/users/%s/getfollowingactivitybymaxid.json", UserSession.getUserId());
        }

        // A call made while an earlier request has not finished is dropped without notifying the
        // listener.
        if(!requesting){
            requesting = true;
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            // A refresh resets maxId to 0 and sends no cursor; later pages send the maxId from the
            // previous response.
            if(!refresh) {
                params.put("max_id", maxId);
            } else {
                this.maxId = 0;
            }

            ApiClient.get(url, params, new ActivityResponseHandler(this, refresh, listener));
        } 
    }

}
