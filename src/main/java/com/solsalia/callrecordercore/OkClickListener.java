/*
 * Handles a MutableDialog's OK button: it calls the dialog's OK listener when one is set, then
 * always dismisses the dialog.
 */
package com.solsalia.callrecordercore;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final MutableDialog dialog;

	OkClickListener(MutableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.okListener != null) {
			dialog.okListener.onClick(v);
		}
		dialog.dismiss();
	}
}
