/*
 * Dismisses the dialog whose button was pressed. Unlike cancel, dismiss does not fire the dialog's
 * cancel listener.
 */
package com.solsalia.callrecordercore;

import android.content.DialogInterface;

/**
 * OK of the error dialog: closes it.
 */
class DialogOkListener implements DialogInterface.OnClickListener {
	final RecordingDetailsActivity activity;

	DialogOkListener(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
