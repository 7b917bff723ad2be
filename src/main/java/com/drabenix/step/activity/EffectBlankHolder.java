/*
 * View holder for the spacer cells at both ends of the effect layer strip; it binds nothing and
 * keeps only its adapter.
 */
package com.drabenix.step.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

class EffectBlankHolder extends RecyclerView.ViewHolder {
	
	final EditEffectAdapter adapter;
	
	public EffectBlankHolder(EditEffectAdapter adapter, ViewGroup parent, View itemView) {
		super(itemView);
		this.adapter = adapter;
	}

}
