/*
 * Turns slider movement into filter intensity. The raw progress is mapped into minValue..maxValue
 * and rounded to the nearest tenth of the range. The result is shown through updateValueIndicator,
 * written back to the bar, applied to pendingFilter and rendered. onStartTrackingTouch runs the
 * same snapping on the current position and shows seekValueView, which onStopTrackingTouch hides
 * again.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.widget.SeekBar;

/**
 * Slider for the current filter; progress 0 to 100 maps onto minValue..maxValue and snaps to one
 * of ten equal steps.
 */
class EditCenteredSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ActivityEdit editor;

	EditCenteredSeekListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
		if (fromUser) {
			// Snap the value to one of ten steps across the range
			float step = ((p * (editor.maxValue - editor.minValue)) / 100f + editor.minValue);
			// Example: range 0..1 gives stepUnit 0.1; progress 46 gives 0.46, stepCount 5, value
			// 0.5 and progress reset to 50.
			float stepUnit = (editor.maxValue - editor.minValue) / 10.0f;
			// stepCount counts steps from zero, not from minValue, so a range of -1..1 yields
			// counts from -5 to 5. For example, progress 30 gives step -0.4, count -2, and
			// progress 30 again.
			int stepCount = 0;
			// Both signs round to the nearest step, halves away from zero.
			if (step > 0) {
				stepCount = (int)((step / stepUnit) + 0.5);
			} else {
				stepCount = (int)((step / stepUnit) - 0.5);
			}
			editor.updateValueIndicator(stepCount);
			float stepSize = stepCount * stepUnit;
			int progress = Math.round(100 * (stepSize - editor.minValue) / (editor.maxValue - editor.minValue));
			// With fromUser false, the re-entrant callback from this setProgress returns at once.
			seekBar.setProgress(progress);
			editor.pendingFilter.setIntensity(stepSize);
			editor.gpuImageView.requestRender();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Snaps the position where the touch starts and shows the indicator until tracking stops.
		float step = ((seekBar.getProgress() * (editor.maxValue - editor.minValue)) / 100f + editor.minValue);
		// Uses the same snapping as onProgressChanged, so the first touch already lands on a step.
		float stepUnit = (editor.maxValue - editor.minValue) / 10.0f;
		int stepCount = 0;
		if (step > 0) {
			stepCount = (int)((step / stepUnit) + 0.5);
		} else {
			stepCount = (int)((step / stepUnit) - 0.5);
		}
		editor.updateValueIndicator(stepCount);
		float stepSize = stepCount * stepUnit;
		int progress = Math.round(100 * (stepSize - editor.minValue) / (editor.maxValue - editor.minValue));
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
