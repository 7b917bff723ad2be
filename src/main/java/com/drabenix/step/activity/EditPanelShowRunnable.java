/*
 * Holds only the edit activity. Each run builds a fresh TranslateAnimation, attaches it to
 * slideContainer, and then makes the container visible, so the attached animation plays as the
 * container is drawn.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the strength panel's content up by its own height over 200 ms as it is shown again.
 */
class EditPanelShowRunnable implements Runnable{

	final ActivityEdit editor;

	EditPanelShowRunnable(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(200);
		editor.slideContainer.setAnimation(translateAnimation);
		editor.slideContainer.setVisibility(View.VISIBLE);
	}

}
