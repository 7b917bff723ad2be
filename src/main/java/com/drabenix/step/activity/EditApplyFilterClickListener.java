/*
 * Done button of the adjust panel. It hides the panel, turns revert and share back on, and commits
 * pendingFilter's intensity as savedValue. When pendingFilter is not currentFilter and a cell was
 * picked, an intensity within 0.001 of zero drops that adjustment from filterMap and filterList
 * and rebuilds the preview's filter group. Any other intensity keeps the adjustment. In both cases
 * the cell's highlight and selectedBasicNames follow the outcome, but only while the cell's tag
 * still equals selectedIndex.
 */
package com.drabenix.step.activity;

import android.view.View;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.effect.BasicAdjustItem;
import com.drabenix.step.effect.EffectCatalog;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

class EditApplyFilterClickListener implements View.OnClickListener {

	final ActivityEdit editor;

	EditApplyFilterClickListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.hideAdjustPanel();
		editor.revertButton.setEnabled(true);
		editor.revertButton.setEnabled(true);
		editor.shareButton.setEnabled(true);
		editor.savedValue = editor.pendingFilter.getIntensity();
		if (editor.pendingFilter != editor.currentFilter && editor.selectedView != null) {
			// A value of about zero removes the adjustment altogether
			if (editor.savedValue < 0.001 && editor.savedValue > (-0.001)) {
				// For example, a value of 0.0005 is dropped here, while 0.002 takes the else
				// branch and stays.
				editor.filterMap.remove(EffectCatalog.basicAdjustList.get(editor.selectedIndex).effectId);
				editor.filterList.remove(editor.pendingFilter);
				editor.pendingFilter = null;
				// A new filter group is built from the shortened list and the preview is redrawn,
				// so the removed adjustment stops showing at once.
				editor.gpuImageView.setFilter(new GPUImageFilterGroup(editor.filterList));
				editor.gpuImageView.requestRender();
				if (editor.selectedView != null) {
					Object obj = editor.selectedView.getTag();
					// The tag is the cell's position minus one, written by bind; a recycled view
					// now showing another item fails this check and keeps its highlight.
					if (obj != null && (int) obj == editor.selectedIndex) {
						((TextView)editor.selectedView.findViewById(R.id.textview_basic)).setSelected(false);
						BasicAdjustItem item = EffectCatalog.basicAdjustList.get(editor.selectedIndex);
						if (editor.selectedBasicNames.contains(item.effectName)) {
							editor.selectedBasicNames.remove(item.effectName);
						}
					}
				}
			} else {
				if (editor.selectedView != null) {
					Object obj = editor.selectedView.getTag();
					if (obj != null && (int) obj == editor.selectedIndex) {
						((TextView)editor.selectedView.findViewById(R.id.textview_basic)).setSelected(true);
						BasicAdjustItem item = EffectCatalog.basicAdjustList.get(editor.selectedIndex);
						editor.selectedBasicNames.add(item.effectName);
					}
				}
			}
		}
	}

}
