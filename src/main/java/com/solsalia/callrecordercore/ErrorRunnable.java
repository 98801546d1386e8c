package com.solsalia.callrecordercore;


/**
 * Shows the error dialog on the UI thread.
 */
class ErrorRunnable implements Runnable {
	final RecordingDetailsActivity activity;

	ErrorRunnable(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.errorDialog.show();
	}
}
