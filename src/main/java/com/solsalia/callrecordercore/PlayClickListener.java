package com.solsalia.callrecordercore;

import android.view.View;

/**
 * The play button: plays in the app's player.
 */
class PlayClickListener implements View.OnClickListener {
	final RecordingDetailsActivity activity;

	PlayClickListener(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tryDownload(true);
	}
}
