/*
 * Drives the adjust panel's seek bars. On a user drag and at the start of each touch, it maps
 * progress 0..100 onto minValue..maxValue and snaps the result to tenths of the range. It then
 * moves the bar to the snapped spot, updates the value indicator, sets pendingFilter's intensity
 * and redraws the preview. The value label is visible only between touch start and touch stop.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.widget.SeekBar;

class EditIntensitySeekListener implements SeekBar.OnSeekBarChangeListener {

	final ActivityEdit editor;

	EditIntensitySeekListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
		// The setProgress call below reports fromUser as false, so snapping does not trigger
		// itself again.
		if (fromUser) {
			// Snap the value to one of ten steps across the range
			float step = ((p * (editor.maxValue - editor.minValue)) / 100f + editor.minValue);
			float stepUnit = (editor.maxValue - editor.minValue) / 10.0f;
			int stepCount = 0;
			// Both signs round to the nearest step, halves away from zero: on -1..1, -0.46 gives -2
			// and -0.54 gives -3.
			if (step > 0) {
				stepCount = (int)((step / stepUnit) + 0.5);
			} else {
				stepCount = (int)((step / stepUnit) - 0.5);
			}
			editor.updateValueIndicator(stepCount);
			float stepSize = stepCount * stepUnit;
			int progress = (int) (100 * (stepSize - editor.minValue) / (editor.maxValue - editor.minValue));
			seekBar.setProgress(progress);
			editor.pendingFilter.setIntensity(stepSize);
			editor.gpuImageView.requestRender();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The same snapping runs when a touch begins, so a tap without any drag still lands on a
		// step.
		float step = ((seekBar.getProgress() * (editor.maxValue - editor.minValue)) / 100f + editor.minValue);
		float stepUnit = (editor.maxValue - editor.minValue) / 10.0f;
		int stepCount = 0;
		if (step > 0) {
			stepCount = (int)((step / stepUnit) + 0.5);
		} else {
			stepCount = (int)((step / stepUnit) - 0.5);
		}
		editor.updateValueIndicator(stepCount);
		float stepSize = stepCount * stepUnit;
		int progress = (int) (100 * (stepSize - editor.minValue) / (editor.maxValue - editor.minValue));
		seekBar.setProgress(progress);
		editor.pendingFilter.setIntensity(stepSize);
		editor.gpuImageView.requestRender();
		editor.seekValueView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		editor.seekValueView.setVisibility(View.GONE);
	}
}
