/*
 * Handles the cancel button of a MutableDialog: it calls the dialog's cancel listener if one is
 * set, then always dismisses the dialog.
 */
package com.solsalia.callrecordercore;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final MutableDialog dialog;

	CancelClickListener(MutableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.cancelListener != null) {
			dialog.cancelListener.onClick(v);
		}
		dialog.dismiss();
	}
}
