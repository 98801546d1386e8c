package com.solsalia.callrecordercore;

import android.content.DialogInterface;

/**
 * No of the plain delete question.
 */
class DeleteNoListener implements DialogInterface.OnClickListener {
	final RecordingDetailsActivity activity;

	DeleteNoListener(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
