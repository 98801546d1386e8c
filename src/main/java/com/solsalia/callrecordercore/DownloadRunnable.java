package com.solsalia.callrecordercore;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.phonecall.recordings.R;

import java.io.IOException;
import java.util.Collections;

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
			rec.cloudLocation = Recording.BOTH;
			new RecordingStorage(activity).update(Collections.singletonList(rec));
			LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.solsalia.broadcast.sync.finished"));
		} catch (IOException e) {
			activity.showError(activity.appResources.getString(activity.getCloudStringId(R.string.failed_to_download_from_dropbox)));
		}
		activity.progressTask.dismiss();
	}
}
