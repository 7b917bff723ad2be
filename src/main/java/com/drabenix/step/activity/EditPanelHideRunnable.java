/*
 * Hides the adjust panel with a 200 ms slide that moves it down by 36% of its own height.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class EditPanelHideRunnable implements Runnable{

	final ActivityEdit editor;

	EditPanelHideRunnable(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.36f);
		translateAnimation.setDuration(200);
		// The animation is attached before the visibility change, so the panel slides out as it
		// goes.
		editor.adjustContainer.setAnimation(translateAnimation);
		editor.adjustContainer.setVisibility(View.GONE);
	}

}
