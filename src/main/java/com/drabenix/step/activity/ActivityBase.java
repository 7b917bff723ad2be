/*
 * Common base for the app's screens, covering toolbar and tab-strip setup, full-screen tips and
 * splash overlays, and lifecycle hooks. Each instance is registered with the shared
 * EventDispatcher from onCreate to onDestroy, so subclasses receive onEvent calls while alive.
 * Analytics sessions open in onStart and close in onStop. The static gcmRegistered flag, shared by
 * all screens, makes GCM device registration run on the first resume and again after the app has
 * gone to the background.
 */
package com.drabenix.step.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.event.EventDispatcher;
import com.drabenix.step.event.EventListener;
import com.drabenix.step.gcm.GcmRegistrar;
import com.drabenix.step.view.PagerSlidingTabStrip;

public abstract class ActivityBase extends AppCompatActivity implements
		EventListener {
	private static String buildFlurryKey() {
		return "YOUR_FLURRY_API_KEY";
	}

	protected Toolbar setupToolbar(final CharSequence title) {
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(title);
		toolbar.setTitleTextColor(getResources().getColor(
				R.color.primary_text_default_material_dark));
		// The support action bar exists only after setSupportActionBar, so the home-as-up calls
		// below must come after it.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		return toolbar;
	}

	protected PagerSlidingTabStrip setupTabStrip(final ViewPager pager) {
		final PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerslidingtab);
		tabStrip.setViewPager(pager);
		// Tabs are stretched to fill the strip's width; the selected tab uses the primary text
		// color and the rest the secondary one.
		tabStrip.setShouldExpand(true);
		tabStrip.setSelectedTextColorResource(R.color.primary_text_default_material_dark);
		tabStrip.setTextColorResource(R.color.secondary_text_default_material_dark);
		return tabStrip;
	}

	protected void showTips(final ViewGroup rootLayout) {
		final View tipsLayout = View.inflate(this,
				R.layout.m_layout_grab_tips, null);
		rootLayout.addView(tipsLayout);
		// The layout params exist only after addView, so this must follow it. The overlay fills
		// the root.
		final ViewGroup.LayoutParams params = tipsLayout.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		tipsLayout.setLayoutParams(params);
		tipsLayout.setVisibility(View.VISIBLE);
		// Clicks on the overlay body are caught so they don't reach views underneath; only
		// tv_start dismisses it.
		tipsLayout.setOnClickListener(new ActivityClickStub(this));
		tipsLayout.findViewById(R.id.tv_start).setOnClickListener(
				new FadeOutClickListener(this, rootLayout, tipsLayout));
	}

	protected void showSplash(final ViewGroup rootLayout, final long duration) {
		final View splashLayout = View.inflate(this,
				R.layout.m_layout_splash, null);
		rootLayout.addView(splashLayout);
		// This follows the same overlay pattern as showTips, but the overlay is dismissed by a
		// fade posted after duration milliseconds instead of by a tap.
		final ViewGroup.LayoutParams params = splashLayout.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		splashLayout.setLayoutParams(params);
		splashLayout.setVisibility(View.VISIBLE);
		splashLayout.setOnClickListener(new EmptyClickListener(this));
		splashLayout.postDelayed(new FadeOutRunnable(this, rootLayout,
				splashLayout), duration);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeListener in onDestroy, where removal happens before super.onDestroy.
		EventDispatcher.getInstance().addListener(this);
	}

	@Override
	protected void onDestroy() {
		EventDispatcher.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!gcmRegistered) {
			// The flag is set before registering, so later resumes in this or any other screen
			// skip this block.
			gcmRegistered = true;
			// Marks the device as not registered on the server before handing the current GCM
			// registration id to GcmRegistrar.
			com.google.android.gcm.GCMRegistrar.setRegisteredOnServer(this, false);
			GcmRegistrar.registerDevice(this,
					com.google.android.gcm.GCMRegistrar.getRegistrationId(this), null, 0L);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The same key is used for init and for the session start.
		com.flurry.android.FlurryAgent.init(this, buildFlurryKey());
		com.flurry.android.FlurryAgent.onStartSession(this, buildFlurryKey());
	}

	@Override
	protected void onStop() {
		com.flurry.android.FlurryAgent.onEndSession(this);
		super.onStop();

		// The flag is cleared only when Navigator reports the app in the background; the next
		// onResume then registers again.
		if (Navigator.isAppInBackground(this)) {
			gcmRegistered = false;
		}
	}

	static boolean gcmRegistered;
}
