package com.solsalia.callrecordercore;

/**
 * Runs once the mobile data warning is passed: later downloads skip the check.
 */
class DownloadCallback implements Runnable {
	final RecordingDetailsActivity activity;
	final boolean playInApp;

	DownloadCallback(RecordingDetailsActivity activity, boolean playInApp) {
		this.activity = activity;
		this.playInApp = playInApp;
	}

	@Override
	public void run() {
		activity.cloudReady = true;
		activity.downloadAndPlay(playInApp);
	}
}
