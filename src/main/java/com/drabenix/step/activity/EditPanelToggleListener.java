/*
 * Toggles the gallery container between two placements on each click. It flips the clicked view's
 * selected state and gives the container a height of 192dp. The top margin is either none or
 * -80dp. The container then slides into its new place over 300 ms.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

class EditPanelToggleListener implements View.OnClickListener {

	final ActivityEdit editor;

	EditPanelToggleListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		boolean selected = v.isSelected();
		v.setSelected(!selected);
		// 1.25 / 3 is about 0.417 of the container's own height: when the view was selected the
		// slide starts that far above its rest spot, otherwise that far below.
		float fromY = selected? -1.25f / 3 : 1.25f / 3;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ActivityEdit.dpToPx(editor.getApplicationContext(), 192));
		if (selected) {
			layoutParams.setMargins(0, 0, 0, 0);
		} else {
			// The negative top margin shifts the container up by 80dp.
			layoutParams.setMargins(0, ActivityEdit.dpToPx(editor.getApplicationContext(), -80), 0, 0);
		}
		editor.galleryContainer.setLayoutParams(layoutParams);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF,  fromY, Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(300);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		editor.galleryContainer.startAnimation(animationSet);
	}
}
