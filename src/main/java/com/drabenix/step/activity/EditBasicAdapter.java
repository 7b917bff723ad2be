/*
 * Feeds the horizontal strip of basic adjustments from EffectCatalog.basicAdjustList, with one
 * blank spacer before the list and one after, so position p shows item p - 1. View type 1 builds a
 * BasicBlankHolder for the spacers and type 0 builds a BasicCellHolder; those holders reach
 * ActivityEdit through the editor field. For example, five items give seven positions: 0 and 6 are
 * spacers, and position 3 shows item index 2.
 */
package com.drabenix.step.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.effect.BasicAdjustItem;
import com.drabenix.step.effect.EffectCatalog;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventListener;

public class EditBasicAdapter extends RecyclerView.Adapter implements EventListener {

	final ActivityEdit editor;

	public EditBasicAdapter(ActivityEdit editor) {
		this.editor = editor;
	}

	/**
	 * Returns null for the two spacer positions and the catalog item otherwise.
	 */
	public BasicAdjustItem getBasicItem(int position) {
		if (position == 0 || position == EffectCatalog.basicAdjustList.size() + 1) {
			return null;
		} else {
			return EffectCatalog.basicAdjustList.get(position - 1);
		}
	}

	@Override
	public int getItemCount() {
		// The two added slots are the spacers.
		return EffectCatalog.basicAdjustList.size() + 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Blank spacer cells at both ends of the list
		int itemType = 0;
		if (position == 0 || position == (EffectCatalog.basicAdjustList.size() + 1)) {
			itemType = 1;
		} else {
			itemType = 0;
		}
		return itemType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == 1) {
			// Spacers are 4dp wide and adjustment cells 64dp; both fill the strip's
			// height.
			int size = ActivityEdit.dpToPx(parent.getContext(), 4f);
			View itemView = View.inflate(parent.getContext(), R.layout.m_recycler_cell_basic_blank, null);
			// View.inflate with a null parent leaves the view without layout params, so width and
			// height are set here.
			itemView.setLayoutParams(new RecyclerView.LayoutParams(size, RecyclerView.LayoutParams.MATCH_PARENT));
			holder = new BasicBlankHolder(this, parent, itemView);
		} else if (viewType == 0) {
			int size = ActivityEdit.dpToPx(parent.getContext(), 64f);
			View itemView = View.inflate(parent.getContext(), R.layout.m_recycler_cell_basic, null);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(size, RecyclerView.LayoutParams.MATCH_PARENT));
			holder = new BasicCellHolder(this, parent, itemView);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof BasicCellHolder) {
			BasicAdjustItem item = getBasicItem(position);
			((BasicCellHolder) holder).bind(item);
		}
	}

	@Override
	public void onEvent(Event event) {
		if (event.getSource() == this) {

		}
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an id names a slot in the strip rather than a particular
		// adjustment.
		return position;
	}


}
