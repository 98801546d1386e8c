package com.solsalia.callrecordercore;

import android.content.DialogInterface;

/**
 * Yes of the plain delete question: the row and the device's file go.
 */
class DeleteYesListener implements DialogInterface.OnClickListener {
	final RecordingDetailsActivity activity;

	DeleteYesListener(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteRecording(false, true);
	}
}
