package com.solsalia.callrecordercore;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while a recording downloads.
 */
class DownloadTask extends ProgressDialog {

	DownloadTask(Context context, RecordingDetailsActivity activity, String message) {
		super(context);
		setMessage(message);
		setCancelable(false);
	}
}
