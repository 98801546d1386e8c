/*
 * Cancels the dialog whose button was pressed, closing the delete confirmation with no change to
 * the recording.
 */
package com.solsalia.callrecordercore;

import android.content.DialogInterface;

/**
 * Cancel of the delete confirmation.
 */
class CancelListener implements DialogInterface.OnClickListener {
	final RecordingDetailsActivity activity;

	CancelListener(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
