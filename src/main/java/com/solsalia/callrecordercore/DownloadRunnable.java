package com.solsalia.callrecordercore;

import com.phonecall.recordings.R;

import java.io.IOException;

/**
 * Brings the cloud copy back onto the device off the UI thread (the offline action).
 */
class DownloadRunnable implements Runnable {
	final RecordingDetailsActivity activity;

	DownloadRunnable(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Recording rec = activity.recording;
		try {
			activity.cloudService.download(rec.getCloudPath(), rec.getPath());
			UploadRunnable.finishSync(activity, rec);
		} catch (IOException e) {
			activity.showError(activity.appResources.getString(activity.getCloudStringId(R.string.failed_to_download_from_dropbox)));
		}
		activity.progressTask.dismiss();
	}
}
