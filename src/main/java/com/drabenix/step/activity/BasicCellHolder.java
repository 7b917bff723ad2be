/*
 * Holds one basic adjustment cell in the editor strip. bind shows the item's icon and name and
 * highlights the cell when its name is in selectedBasicNames. A click makes this adjustment the
 * one being edited: it writes selectedIndex, selectedView, pendingFilter, the value range and
 * savedValue directly into ActivityEdit, sets the matching seek bar and opens the adjust panel.
 * EditApplyFilterClickListener and EditIntensitySeekListener then read those same fields. Catalog
 * indices are one behind adapter positions because of the leading spacer.
 */
package com.drabenix.step.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.effect.BasicAdjustItem;
import com.drabenix.step.effect.EffectCatalog;
import com.drabenix.step.util.DrawableUtils;

class BasicCellHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	final EditBasicAdapter adapter;

	BasicAdjustItem item;

	TextView nameView;

	public BasicCellHolder(EditBasicAdapter adapter, ViewGroup parent, View itemView) {
		super(itemView);
		this.adapter = adapter;
		nameView = (TextView) this.itemView.findViewById(R.id.textview_basic);
		itemView.setOnClickListener(this);
	}

	void bind(BasicAdjustItem item) {
		this.item = item;
		if (item != null) {
			Drawable drawable = DrawableUtils.getDrawableCompat(itemView, item.iconResId);
			// setCompoundDrawables draws only drawables whose bounds are already set, so the
			// bounds are sized to the icon's minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			nameView.setCompoundDrawables(null, drawable, null, null);
			nameView.setText(item.effectName);
			if (adapter.editor.selectedBasicNames.contains(item.effectName)) {
				nameView.setSelected(true);
			} else {
				nameView.setSelected(false);
			}
		}
		// The tag stores the adapter position minus one, the same value a click puts in selectedIndex; the apply
		// listeners compare the two.
		int pos = getAdapterPosition();
		itemView.setTag(pos - 1);
	}

	@Override
	public void onClick(View v) {
		int pos = getAdapterPosition();
		// Adapter position 1 is the first adjustment, so it maps to catalog index 0.
		adapter.editor.selectedIndex = pos - 1;
		adapter.editor.selectedView = itemView;
		BasicAdjustItem basicItem = EffectCatalog.basicAdjustList.get(adapter.editor.selectedIndex);
		adapter.editor.selectBasicItem(basicItem);
		// The filter is looked up by effect id; getIntensity below needs filterMap to hold an
		// entry for this id.
		adapter.editor.pendingFilter = adapter.editor.filterMap.get(basicItem.effectId);
		adapter.editor.minValue = basicItem.textureMinMixValue;
		adapter.editor.maxValue = basicItem.textureMaxMixValue;
		// savedValue keeps the value from before editing; EditAdjustCancelClickListener writes it
		// back.
		adapter.editor.savedValue = adapter.editor.pendingFilter.getIntensity();
		// The saved intensity becomes a 0..100 progress value: with range -1..1 and value 0 this
		// gives 50, and with range 0..1 and value 0.3 it gives 30.
		int progress = Math.round(100 * (adapter.editor.savedValue - adapter.editor.minValue) / (adapter.editor.maxValue - adapter.editor.minValue));
		// A range around zero uses the centered seek bar
		if (adapter.editor.minValue < 0 && adapter.editor.maxValue > 0) {
			adapter.editor.centeredSeekBar.setVisibility(View.VISIBLE);
			adapter.editor.seekBar.setVisibility(View.GONE);
			adapter.editor.centeredSeekBar.setProgress(progress);
		} else {
			adapter.editor.centeredSeekBar.setVisibility(View.GONE);
			adapter.editor.seekBar.setVisibility(View.VISIBLE);
			adapter.editor.seekBar.setProgress(progress);
		}
		// The alpha controls are hidden while a basic adjustment is being edited.
		adapter.editor.alphaContainer.setVisibility(View.GONE);

		adapter.editor.effectNameView.setText(basicItem.effectName);
		adapter.editor.showAdjustPanel();
		// Revert and share stay disabled until Done or Cancel enables them again.
		adapter.editor.revertButton.setEnabled(false);
		adapter.editor.shareButton.setEnabled(false);
	}

}
