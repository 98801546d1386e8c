package com.solsalia.callrecordercore;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.phonecall.recordings.R;

import java.io.IOException;
import java.util.Collections;

/**
 * Puts the recording in the cloud off the UI thread; the sync broadcast refreshes the screen.
 */
class UploadRunnable implements Runnable {
	final RecordingDetailsActivity activity;

	UploadRunnable(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Recording rec = activity.recording;
		try {
			rec.cloudPath = activity.cloudService.upload(rec.getPath());
			finishSync(activity, rec);
		} catch (IOException e) {
			activity.showError(activity.appResources.getString(R.string.cant_find_recording));
		}
		activity.progressDialog.dismiss();
	}

	/** The recording is kept on both sides now; the sync broadcast refreshes the screen. */
	static void finishSync(RecordingDetailsActivity activity, Recording rec) {
		rec.cloudLocation = Recording.BOTH;
		new RecordingStorage(activity).update(Collections.singletonList(rec));
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.solsalia.broadcast.sync.finished"));
	}
}
