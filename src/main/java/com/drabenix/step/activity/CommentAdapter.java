/*
 * Backs the comment list of the comment screen. It holds parsed comment JSON objects, gives each
 * row a CommentViewHolder, fetches the list for the activity's photo and posts newly typed text.
 * CommentListCallback applies fetch results and CommentPostCallback applies post results. Both
 * change items directly and turn off the activity's refresh spinner.
 */
package com.drabenix.step.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.api.ApiClient;
import com.drabenix.step.photo.PhotoApi;

import java.util.ArrayList;

import org.json.JSONObject;

class CommentAdapter extends Adapter {

    final ActivityComment activity;
    /**
     * Shared with both callbacks, which add and remove entries directly; position 0 holds either
     * the last element of the fetched array or the most recently posted comment.
     */
    protected ArrayList items = new ArrayList();

    CommentAdapter(ActivityComment activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.m_recycler_cell_comment, null);
        // Inflating with a null parent leaves the row without layout params, so full-width,
        // wrap-content params are set here explicitly.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        CommentViewHolder holder = new CommentViewHolder(activity, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            JSONObject item = getComment(position);
            ((CommentViewHolder) holder).bind(item);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The cast is unchecked, and a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public JSONObject getComment(int position) {
        return (JSONObject) items.get(position);
    }

    void loadComments() {
        // The photo id fills the %d in the path, e.g. id 42 requests
        // /api/v1/photos/42/comments.json.
        ApiClient.get(String.format("/api/v1/photos/%d/comments.json", activity.photo.id), null, new CommentListCallback(this));
    }

    void postComment() {
        String text = activity.commentInput.getText().toString();
        if (text != null) {
            text = text.trim();
            // Trimming turns whitespace-only input into an empty string, which is ignored; the
            // spinner starts only when a request is sent, and CommentPostCallback stops it.
            if (text.length() > 0) {
                activity.refreshLayout.setRefreshing(true);
                PhotoApi.comment(activity.photo.id, text, new CommentPostCallback(this));
            }
        }
    }
}
