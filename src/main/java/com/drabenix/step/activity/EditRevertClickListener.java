/*
 * Revert button. It asks for confirmation only when currentFilter, or any filter in filterMap, has
 * an intensity more than 0.01 from zero; when every adjustment is near zero the click does
 * nothing. Confirming calls resetFilters through RevertConfirmListener, and cancelling only closes
 * the dialog.
 */
package com.drabenix.step.activity;

import android.app.AlertDialog;
import android.view.View;

import com.drabenix.step.R;

class EditRevertClickListener implements View.OnClickListener {

	final ActivityEdit editor;

	EditRevertClickListener(ActivityEdit editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		// Only ask when some adjustment differs from zero
		boolean flag = false;
		if (Math.abs(editor.currentFilter.getIntensity()) > 0.01) {
			flag = true;
		}
		if (!flag) {
			// The map is scanned only when currentFilter alone did not decide it, and the scan
			// stops at the first filter above the threshold.
			for (String key : editor.filterMap.keySet()) {
				if (Math.abs(editor.filterMap.get(key).getIntensity()) > 0.01) {
					flag = true;
					break;
				}
			}
		}

		if (flag) {
			new AlertDialog.Builder(v.getContext())
				.setTitle(R.string.revert_title)
				.setMessage(R.string.revert_message)
				.setPositiveButton(R.string.revert, new RevertConfirmListener(this))
				.setNegativeButton(R.string.Cancel, new RevertCancelListener(this))
				.create().show();
		}
	}

}
