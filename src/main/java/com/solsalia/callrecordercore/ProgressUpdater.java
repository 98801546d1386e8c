/*
 * Each time it runs, copies PlayerActivity's static currentPosition into the static progress bar
 * and into the position label, formatted by TimeFormatter.formatTime.
 */
package com.solsalia.callrecordercore;

class ProgressUpdater implements Runnable {
	final PlayerActivity activity;

	ProgressUpdater(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PlayerActivity.progressBar.setProgress(PlayerActivity.currentPosition);
		PlayerActivity.positionText.setText(TimeFormatter.formatTime(PlayerActivity.currentPosition));
	}
}
