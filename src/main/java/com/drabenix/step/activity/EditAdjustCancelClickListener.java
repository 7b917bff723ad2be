/*
 * Cancel handler for the adjust panel. It hides the panel, re-enables the revert, abButton and
 * share buttons, and then restores the filter. When pendingFilter is currentFilter, or savedValue
 * is not near zero, only the intensity is reset. Otherwise the filter is dropped from filterMap
 * and filterList, a new group is set on the view, and the tile loses its highlight.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.effect.BasicAdjustItem;
import com.drabenix.step.effect.EffectCatalog;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/**
 * Writes savedValue, the value from when the panel opened, back into the current filter, undoing
 * slider changes.
 */
class EditAdjustCancelClickListener implements View.OnClickListener {

	final ActivityEdit editor;

	EditAdjustCancelClickListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.hideAdjustPanel();
		editor.revertButton.setEnabled(true);
		editor.abButton.setEnabled(true);
		editor.shareButton.setEnabled(true);
		if (editor.pendingFilter == editor.currentFilter) {
			editor.pendingFilter.setIntensity(editor.savedValue);
		} else if (editor.savedValue < 0.001 && editor.savedValue > (-0.001)) {
			editor.filterMap.remove(EffectCatalog.basicAdjustList.get(editor.selectedIndex).effectId);
			editor.filterList.remove(editor.pendingFilter);
			editor.pendingFilter = null;
			// A new group is built from the shortened filterList and set on the view, so the
			// removed filter stops rendering.
			editor.gpuImageView.setFilter(new GPUImageFilterGroup(editor.filterList));
			if (editor.selectedView != null) {
				Object obj = editor.selectedView.getTag();
				// Only a cell whose tag still matches selectedIndex loses its highlight.
				if (obj != null && (int) obj == editor.selectedIndex) {
					((TextView)editor.selectedView.findViewById(R.id.textview_basic)).setSelected(false);
					BasicAdjustItem item = EffectCatalog.basicAdjustList.get(editor.selectedIndex);
					if (editor.selectedBasicNames.contains(item.effectName)) {
						editor.selectedBasicNames.remove(item.effectName);
					}
				}
			}
		} else {
			editor.pendingFilter.setIntensity(editor.savedValue);
		}
		// One render request covers all three branches.
		editor.gpuImageView.requestRender();
	}

}
