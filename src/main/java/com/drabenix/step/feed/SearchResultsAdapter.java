/*
 * Lists search hits as raw JSON objects, with a loading footer as the final row. search clears the
 * list, redraws it and sends the query. SearchRequestCallback then refills results and notifies
 * the listener. The placeholder drawable is stored on the owning SearchResultsView.
 */
package com.drabenix.step.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.drabenix.step.R;
import com.drabenix.step.api.ApiClient;
import com.drabenix.step.util.DrawableUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class SearchResultsAdapter extends RecyclerView.Adapter {
    final SearchResultsView owner;

    /**
     * JSONObject rows from the last response, in response order.
     */
    ArrayList results = new ArrayList<>();
    /**
     * Decides whether the footer's progress bar is visible.
     */
    boolean hasMore;

    SearchResultsAdapter(SearchResultsView owner) {
        this.owner = owner;
    }

    @Override
    public int getItemCount() {
        // Always one more than the result count, for the footer: 5 hits give 6 rows, with the
        // footer at position 5.
        return results.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Loaded once per SearchResultsView and reused by every holder.
        if (owner.placeholderDrawable == null) {
            owner.placeholderDrawable = DrawableUtils.getDrawableCompat(parent, R.drawable.thumb_profile_pic);
        }

        if (viewType == 0) {
            View view = View.inflate(parent.getContext(), R.layout.m_recycler_cell_search, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new SearchUserViewHolder(this, view);

        } else if (viewType == 1) {
            View view = View.inflate(parent.getContext(), R.layout.m_cell_loading, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new SearchLoadingViewHolder(this, view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchUserViewHolder) {
            // Only user holders reach this cast, at positions below results.size().
            JSONObject item = (JSONObject) results.get(position);
            ((SearchUserViewHolder) holder).bind(item);

        } else if (holder instanceof SearchLoadingViewHolder) {
            ((SearchLoadingViewHolder) holder).setProgressVisibility(hasMore ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void search(String query, SearchResultListener listener) {
        // A null or empty query sends no request and keeps the current results.
        if (query != null && query.length() > 0) {
            RequestParams params = new RequestParams();
            params.put("query", query);

            // Old hits are cleared and redrawn before the request, so they disappear at once.
            results.clear();
            notifyDataSetChanged();
            ApiClient.get("/api/v1/search.json", params, new SearchRequestCallback(this, listener));
        }
    }
}
