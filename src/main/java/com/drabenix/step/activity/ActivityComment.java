/*
 * Shows the comments of one photo, with a list, pull-to-refresh and an input box for a new
 * comment. The photo arrives as JSON under "LotoPhoto", and if it can't be parsed the screen
 * closes before any view is wired. The adapter, the send and editor listeners and the refresh
 * listener all receive this activity and reach its views through package-private fields. Loading
 * starts at the end of onCreate, once the list and its layout manager are attached.
 */
package com.drabenix.step.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.event.Event;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.util.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityComment extends ActivityBase {
	final void sendComment() {
		// The keyboard is hidden first, then the adapter posts the comment.
		SystemUtils.hideKeyboard(commentInput);
		commentAdapter.postComment();
	}

	@Override
	public void onEvent(final Event event) {
		// event 145 closes this screen
		if (event.type == 145) {
			finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_activity_comment);
		rootLayout = (ViewGroup) findViewById(R.id.layout_root);
		// The literal title is replaced at once by the localized string resource.
		setupToolbar("Comments").setTitle(R.string.Comments);

		final String photoStr = getIntent().getStringExtra("LotoPhoto");

		try {
			photo = new Photo(new JSONObject(photoStr));
		} catch (JSONException e) {
			e.printStackTrace();
			finish();
			// The return is needed because finish alone doesn't stop the rest of onCreate, which
			// would then run with photo unset.
			return;
		}

		sendButton = (TextView) findViewById(R.id.tv_send);
		sendButton.setOnClickListener(new CommentSendClickListener(this));
		commentInput = (EditText) findViewById(R.id.et_comment);
		commentInput
				.setOnEditorActionListener(new CommentEditorActionListener(this));
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_swipe_refresh);
		commentList = (RecyclerView) findViewById(R.id.recyclerView);
		commentAdapter = new CommentAdapter(this);
		commentList.setAdapter(commentAdapter);
		// The list's own size may change as its contents change.
		commentList.setHasFixedSize(false);
		layoutManager = new LinearLayoutManager(this);
		commentList.setLayoutManager(layoutManager);
		commentList.setItemAnimator(new DefaultItemAnimator());
		refreshLayout
				.setOnRefreshListener(new CommentRefreshListener(this));
		// 24 dp, e.g. 72 px at density 3.0.
		final int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f,
				this.getResources().getDisplayMetrics());
		// The spinner's end position is the offset below, measured from the top without scaling.
		refreshLayout.setProgressViewOffset(false, 0, offset);
		commentAdapter.loadComments();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	EditText commentInput;
	TextView sendButton;
	ViewGroup rootLayout;
	Photo photo;
	SwipeRefreshLayout refreshLayout;
	CommentAdapter commentAdapter;
	RecyclerView commentList;
	LinearLayoutManager layoutManager;
}
