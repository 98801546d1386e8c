package com.solsalia.callrecordercore;

import android.view.View;

/**
 * Cancel of the delete dialog.
 */
class CancelDeleteListener implements View.OnClickListener {
	final RecordingDetailsActivity activity;

	CancelDeleteListener(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// nothing to delete; the dialog closes itself
	}
}
