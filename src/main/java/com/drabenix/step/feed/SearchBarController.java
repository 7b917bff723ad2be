/*
 * Controls a full-screen search overlay. The constructor wires the SearchView, its progress bar
 * and a SearchResultsView that live in the same root. show slides the root in from the right and
 * hide slides it out. A submitted query goes to SearchResultsView.search with this controller as
 * listener, and onResults hides the progress bar and shows a toast when nothing matched. show must
 * run before hide, because the close animation ends by removing root from the parent that show
 * added it to.
 */
package com.drabenix.step.feed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;

import com.drabenix.step.R;
import com.drabenix.step.util.SearchViewTinter;
import com.drabenix.step.util.SystemUtils;
import com.drabenix.step.util.ToastUtils;

public class SearchBarController implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, SearchResultListener {
    View root;
    SearchView searchView;
    ProgressBar progressBar;
    SearchResultsView resultsView;

    public SearchBarController(View root) {
        this.root = root;
        searchView = (SearchView) root.findViewById(R.id.searchview);
        progressBar = (ProgressBar) root.findViewById(R.id.progressbar);
        resultsView = new SearchResultsView((ViewGroup) root);

        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        // Opens the SearchView expanded, with its text field shown instead of only the icon.
        searchView.setIconified(false);

        // tint the searchview
        int colorPrimary = root.getResources().getColor(R.color.material_primary);
        int colorText = root.getResources().getColor(R.color.primary_text_disabled_material_light);
        searchView.setQueryHint(root.getResources().getString(R.string.search_hint));
        SearchViewTinter.tint(searchView, colorPrimary, colorText);

        // Setting a click listener makes root clickable, so taps on empty parts of the overlay are
        // consumed and do not reach views beneath it.
        root.setOnClickListener(new NoopClickListener(this));
        // Stays hidden until a query is submitted.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("InlinedApi")
    public void show(ViewGroup parent) {
        parent.addView(root);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        root.setLayoutParams(layoutParams);

        // X starts one parent width to the right (1.0) and ends at 0, so the overlay slides in
        // over 150 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(150);
        // The platform interpolator resource exists only from API 21, so older devices keep the
        // default interpolator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animation.setInterpolator(parent.getContext(), android.R.interpolator.fast_out_linear_in);
        }
        animation.setAnimationListener(new SearchOpenAnimationListener(this));
        root.startAnimation(animation);
    }

    @Override
    public void onResults(SearchResultsView resultsView, boolean hasResults) {
        progressBar.setVisibility(View.INVISIBLE);
        if (!hasResults) {
            ToastUtils.showToast(root.getContext(), R.string.No_Result);
        }
    }

    @Override
    public boolean onClose() {
        // click close button
        hide();
        // Returning false lets SearchView also run its default close handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A whitespace-only query trims to empty and is not searched. Returning false then leaves
        // the submit to SearchView's default handling.
        query = query.trim();
        if (query.length() > 0) {
            SystemUtils.hideKeyboard(searchView);
            progressBar.setVisibility(View.VISIBLE);
            resultsView.search(query, this);
            return true;

        } else {
            return false;
        }
    }

    @SuppressLint("InlinedApi")
    public void hide() {
        if (root.getContext() != null) {
            // Reverse of show: the view slides from 0 to one parent width to the right, and
            // SearchCloseAnimationListener detaches root when the animation ends.
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setDuration(150);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animation.setInterpolator(root.getContext(), android.R.interpolator.fast_out_linear_in);
            }
            animation.setAnimationListener(new SearchCloseAnimationListener(this));
            root.startAnimation(animation);
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Searches run only on submit, not while the user types.
        return false;
    }

}
