/*
 * View holder for the blank spacer cells at each end of the basic adjustment strip; it binds
 * nothing and keeps only its adapter.
 */
package com.drabenix.step.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

class BasicBlankHolder extends RecyclerView.ViewHolder {

	final EditBasicAdapter adapter;
	
	public BasicBlankHolder(EditBasicAdapter adapter, ViewGroup parent, View itemView) {
		super(itemView);
		this.adapter = adapter;
	}

}
