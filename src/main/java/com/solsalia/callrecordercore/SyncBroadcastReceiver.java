/*
 * Reloads the details activity's recording from the database by its id whenever the receiver gets
 * a broadcast, and then redraws the details from the fresh row.
 */
package com.solsalia.callrecordercore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rereads the recording and rebuilds the details when a sync finished.
 */
class SyncBroadcastReceiver extends BroadcastReceiver {
	final RecordingDetailsActivity activity;

	SyncBroadcastReceiver(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.recordingDb.open();
		Recording rec = activity.recordingDb.getRecording(activity.recordingId);
		activity.recordingDb.close();
		// A null row, such as one already deleted, keeps the old recording and leaves the screen
		// as it is.
		if (rec != null) {
			activity.recording = rec;
			activity.refreshDetails();
		}
	}
}
