package com.solsalia.callrecordercore;

import android.view.View;

/**
 * Yes of the delete dialog: with "local only" checked the cloud copy stays.
 */
class DeleteConfirmListener implements View.OnClickListener {
	final RecordingDetailsActivity activity;
	final MutableDialog dialog;

	DeleteConfirmListener(RecordingDetailsActivity activity, MutableDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.deleteRecording(!dialog.isMuteChecked(), true);
	}
}
