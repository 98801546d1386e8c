package com.solsalia.callrecordercore;

import android.content.DialogInterface;

/**
 * Yes of the cloud delete confirmation: the recording goes from the cloud and the device.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final RecordingDetailsActivity activity;

	ConfirmDeleteListener(RecordingDetailsActivity activity, int cloudStringId, String path, long fileLength) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteRecording(true, true);
	}
}
