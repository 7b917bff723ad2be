package com.drabenix.step.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.effect.EffectLayer;

/**
 * Lists editor.items between two blank spacers; position p shows layer p - 1.
 */
public class EditEffectAdapter extends RecyclerView.Adapter {

	final ActivityEdit editor;

	public EditEffectAdapter(ActivityEdit editor) {
		this.editor = editor;
	}

	public EffectLayer getEffectItem(int position) {
		// Spacer positions, and any position past the list, give null.
		if (position > 0 && position < (editor.items.size() + 1)) {
			return editor.items.get(position - 1);
		} else {
			return null;
		}
	}

	@Override
	public int getItemCount() {
		// The count is read live from items, so a change to that list needs an adapter
		// notify before the view follows.
		return editor.items.size() + 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Blank spacer cells at both ends of the list
		int itemType = 0;
		if (position == 0 || position == (editor.items.size() + 1)) {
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
			int size = ActivityEdit.dpToPx(parent.getContext(), 8f);
			View itemView = View.inflate(parent.getContext(), R.layout.m_recycler_cell_effect_blank, null);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(size, RecyclerView.LayoutParams.MATCH_PARENT));
			holder = new EffectBlankHolder(this, parent, itemView);
		} else if (viewType == 0) {
			// Layer cells are 58dp wide and spacers 8dp; both fill the strip's
			// height.
			int size = ActivityEdit.dpToPx(parent.getContext(), 58f);
			View itemView = View.inflate(parent.getContext(), R.layout.m_recycler_cell_effect, null);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(size, RecyclerView.LayoutParams.MATCH_PARENT));
			holder = new EffectViewHolder(this, parent, itemView);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof EffectViewHolder) {
			// The raw adapter position is passed along with the layer.
			EffectLayer item = getEffectItem(position);
			((EffectViewHolder) holder).bind(position, item);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
