package com.solsalia.callrecordercore;

import android.content.DialogInterface;

/**
 * Cancel of the save dialog: the recording stays unsaved.
 */
class NoSaveListener implements DialogInterface.OnClickListener {
	final RecordingDetailsActivity activity;

	NoSaveListener(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
