/*
 * Passes false to the details screen's download step, whereas PlayClickListener passes true for
 * the app's own player.
 */
package com.solsalia.callrecordercore;

import android.view.View;

/**
 * Opens the recording in another app.
 */
class PlayerViewClickListener implements View.OnClickListener {
	final RecordingDetailsActivity activity;

	PlayerViewClickListener(RecordingDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tryDownload(false);
	}
}
