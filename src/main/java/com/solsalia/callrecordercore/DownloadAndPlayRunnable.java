package com.solsalia.callrecordercore;

import com.phonecall.recordings.R;

import java.io.IOException;

/**
 * Fetches the cloud copy into the temp folder off the UI thread, then runs again on the UI
 * thread to play it.
 */
class DownloadAndPlayRunnable implements Runnable {
	final RecordingDetailsActivity activity;
	final boolean playInApp;
	private String path;

	DownloadAndPlayRunnable(RecordingDetailsActivity activity, boolean playInApp) {
		this.activity = activity;
		this.playInApp = playInApp;
	}

	@Override
	public void run() {
		if (path != null) {
			activity.playOrOpen(path, playInApp);
			return;
		}
		try {
			activity.clearTempFiles();
			activity.cloudService.download(activity.recording.getCloudPath(), activity.getTempFilePath());
			path = activity.getTempFilePath();
			activity.runOnUiThread(this);
		} catch (IOException e) {
			activity.showError(activity.appResources.getString(activity.getCloudStringId(R.string.failed_to_download_from_dropbox)));
		}
		activity.progressTask.dismiss();
	}
}
